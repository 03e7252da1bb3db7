/*
 * Writes view model errors to the Timber error log with their message.
 */
package nl.nornedex.gourban.app.utils

import timber.log.Timber

/**
 * Logs an error a view model caught that is not a backend error.
 */
fun sendBaseViewModelError(exception: Exception) {
    Timber.e(exception, "View model error: ${exception.message}")
}
