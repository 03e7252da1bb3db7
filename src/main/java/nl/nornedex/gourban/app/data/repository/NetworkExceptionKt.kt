/*
 * Translates Ktor response exceptions and java.net socket failures into NetworkException
 * subclasses. The JvmName annotation fixes the class name under which Java code sees these
 * top-level functions.
 */
@file:JvmName("NetworkExceptionKt")

package nl.nornedex.gourban.app.data.repository

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Returns null for any exception it does not recognise, so the result type is NetworkException?
 * and callers must keep or rethrow the original exception in that case.
 */
fun Exception.asNetworkException() = when (this) {
    // Server responses (5xx)
    is ServerResponseException -> {
        NetworkException.UnknownServerException()
    }
    // Client responses (4xx)
    is ClientRequestException -> {
        // Only 401, 403, 404, 408 and 429 get their own type, so a 400 or a 422, for example,
        // falls to UnknownClientException.
        when (response.status.value) {
            // 401
            HttpStatusCode.Unauthorized.value -> NetworkException.NotAuthenticatedException()
            // 403
            HttpStatusCode.Forbidden.value -> NetworkException.NotAuthorizedToAccessResourceException()
            // 404
            HttpStatusCode.NotFound.value -> NetworkException.NotFoundException()
            // 408
            HttpStatusCode.RequestTimeout.value -> NetworkException.TimeoutException()
            // 429
            HttpStatusCode.TooManyRequests.value -> NetworkException.TooManyRequestsException()
            // All other
            else -> NetworkException.UnknownClientException()
        }
    }
    // 3xx
    is RedirectResponseException -> {
        NetworkException.RedirectException()
    }
    // Network
    is ConnectException -> {
        NetworkException.NotConnectedToInternetException()
    }
    is SocketTimeoutException -> {
        NetworkException.TimeoutException()
    }
    else -> {
        null
    }
}
