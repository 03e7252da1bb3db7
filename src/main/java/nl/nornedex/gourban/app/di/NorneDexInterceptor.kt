/*
 * Adds an access token to outgoing OkHttp requests through createRequest. When the stored expiry
 * has passed, it first gets a new token from refreshToken by a blocking call on the IO dispatcher.
 * A 401 whose body contains "0001" triggers a second refresh and a single retry with the new
 * token; any other response is returned unchanged. Each exit records a network breadcrumb through
 * sentryLog. Stored credentials are cleared when that second refresh returns null or the retry is
 * not successful.
 */
package nl.nornedex.gourban.app.di

import java.io.IOException
import java.time.Instant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import nl.nornedex.gourban.app.utils.SentryLog
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil

import okhttp3.Interceptor
import okhttp3.Response

class NorneDexInterceptor(
    private val preferences: SharedPreferencesUtil,
    private val sentryLog: SentryLog
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var accessToken = preferences.getAccessToken()
        val accessTokenExpireDate = preferences.getAccessTokenExpireDate()
        // A stored expiry of 0L counts as not expired, so the saved token is sent without
        // refreshing; otherwise the token is stale once now is after that epoch-millisecond
        // instant.
        val tokenHasExpired = if (accessTokenExpireDate != 0L) {
            val expiresInStamp = Instant.ofEpochMilli(accessTokenExpireDate)
            Instant.now().isAfter(expiresInStamp)
        } else {
            false
        }

        if (tokenHasExpired) {
            accessToken = runBlocking {
                withContext(Dispatchers.IO) {
                    refreshToken(tokenClient, preferences)
                }
            }
        }

        val originalRequest = chain.request()
        // A null token is sent as an empty string rather than stopping the request.
        val firstAttemptRequest = createRequest(originalRequest, accessToken ?: "")
        val response = chain.proceed(firstAttemptRequest)

        if (response.code != 401) {
            sentryLog.addNetworkBreadcrumb(firstAttemptRequest, response)
            return response
        }

        // use peekBody to read the body first without consuming it
        if (response.peekBody(Long.MAX_VALUE).string().contains("0001")) {
            val newToken = runBlocking {
                withContext(Dispatchers.IO) {
                    refreshToken(tokenClient, preferences)
                }
            }

            if (newToken != null) {
                // OkHttp requires the earlier response to be closed before proceed is called again
                // on the same chain.
                response.close()
                val retryRequest = createRequest(originalRequest, newToken)
                val newResponse = chain.proceed(retryRequest)
                if (newResponse.isSuccessful) {
                    sentryLog.addNetworkBreadcrumb(retryRequest, newResponse)
                    return newResponse
                } else {
                    // A failed retry clears credentials and returns the retry's response.
                    preferences.clearCredentials()
                    sentryLog.addNetworkBreadcrumb(retryRequest, newResponse)
                    return newResponse
                }
            } else {
                preferences.clearCredentials()
                sentryLog.addNetworkBreadcrumb(firstAttemptRequest, response)
                return response
            }
        }

        sentryLog.addNetworkBreadcrumb(firstAttemptRequest, response)
        return response
    }
}
