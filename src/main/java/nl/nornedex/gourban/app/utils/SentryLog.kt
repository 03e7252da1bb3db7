/*
 * Writes network breadcrumbs and backend errors to the Timber debug and error logs.
 */
package nl.nornedex.gourban.app.utils

import nl.nornedex.gourban.app.data.repository.NorneDexException
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Network breadcrumbs, written to the log (nothing is uploaded).
 */
class SentryLog {
    fun addNetworkBreadcrumb(request: Request, response: Response) {
        // Only the method, the full URL and the status code are logged; headers and bodies are
        // not.
        Timber.d("HTTP ${request.method} ${request.url} -> ${response.code}")
    }
}

/**
 * Logs a backend error with its code.
 */
fun sendSentryNetworkEvent(exception: NorneDexException) {
    Timber.e(exception, "Network error ${exception.errorCode}: ${exception.errorMessage}")
}
