/*
 * Holds a toast's type, title and optional description; null millisShown means no auto-dismiss
 * timer.
 */
package nl.nornedex.gourban.app.presentation.components.toast

import androidx.annotation.StringRes

data class ToastData(
    val type: ToastType,
    @StringRes val title: Int,
    @StringRes val description: Int? = null,
    val descriptionString: String? = null,
    val millisShown: Long? = null
)
