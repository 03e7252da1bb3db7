/*
 * Exception carrying title and message string resources plus a plain message.
 */
package nl.nornedex.gourban.app.utils.error

import androidx.annotation.StringRes

open class CustomError(
    @StringRes val errorTitle: Int,
    @StringRes val errorMessage: Int,
    override val message: String
) : Exception(message)
