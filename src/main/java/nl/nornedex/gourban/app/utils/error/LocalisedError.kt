/*
 * Exception with one message string resource, a plain message and an optional cause.
 */
package nl.nornedex.gourban.app.utils.error

import androidx.annotation.StringRes

open class LocalisedError(
    @StringRes val localisedMessage: Int,
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause)
