/*
 * Defines a closed set of app-level network failures, one subclass per connection problem or HTTP
 * status group, so callers can handle them with an exhaustive when instead of inspecting library
 * exceptions. Each subclass passes its own default message up to Exception.
 */
package nl.nornedex.gourban.app.data.repository

sealed class NetworkException(
    message: String? = null,
) : Exception(message) {

    // Network
    class NotConnectedToInternetException : NetworkException("Not connected to the internet")
    /**
     * asNetworkException also produces this for an HTTP 408 response, so a caller cannot tell a
     * server-side request timeout from a socket timeout.
     */
    class TimeoutException : NetworkException("Connection timeout")

    // 3xx
    class RedirectException(message: String = "Unhandled redirect exception") : NetworkException(message)

    // 401
    class NotAuthenticatedException(message: String = "Not authenticated") : NetworkException(message)

    // 403
    class NotAuthorizedToAccessResourceException(message: String = "Forbidden") : NetworkException(message)

    // 404
    class NotFoundException(message: String = "404 not found exception") : NetworkException(message)

    // 429
    class TooManyRequestsException(message: String = "Too many requests") : NetworkException(message)

    // All other client errors
    class UnknownClientException(message: String = "Unknown client exception") : NetworkException(message)

    // 5xx
    class UnknownServerException(message: String = "Unknown server exception") : NetworkException(message)

    // Unknown
    class UnknownHttpException : NetworkException("Unknown HTTP error")
}
