/*
 * Builds the HTTP clients for the backend and four outside services, binds each to a Koin
 * qualifier name, and wraps each in its API class. All clients treat non-2xx responses as errors
 * and ignore unknown JSON keys. The backend client alone adds a bearer token and language header
 * to every request. On a 401 it refreshes the token through the separate tokenClient, saves the
 * new tokens in SharedPreferencesUtil, and retries the request once.
 */
package nl.nornedex.gourban.app.di

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import java.time.ZonedDateTime
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import nl.nornedex.gourban.app.data.network.AdyenApi
import nl.nornedex.gourban.app.data.network.DirectionsApi
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.KvkSearchApi
import nl.nornedex.gourban.app.data.network.TurkeyIdVerificationApi
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.auth.AuthResponseDTO
import nl.nornedex.gourban.app.data.network.model.auth.RefreshTokenRequestDTO
import nl.nornedex.gourban.app.utils.SentryLog
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil

import okhttp3.Request

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

import timber.log.Timber

/**
 * The system property nornedex.backend.url (e.g. http://127.0.0.1:8080/) points every service at
 * one server: the backend at its root, the outside services under directions/, payments/, kvk/ and
 * tckimlik/. Unset, each service keeps its own URL.
 */
fun serviceUrl(path: String, default: String): String =
    System.getProperty("nornedex.backend.url")?.let { it.trimEnd('/') + "/" + path } ?: default

/**
 * The backend client takes its SharedPreferencesUtil and SentryLog from the two singles declared
 * at the end of this module.
 */
val networkModule =
    module {
        single<HttpClient>(named("NorneDexApi")) {
            provideNorneDexHttpClient(
                apiUrl = serviceUrl("", "https://bff-dev.example/"),
                sharedPreferencesUtil = get(),
                sentryLog = get(),
            )
        }

        single<HttpClient>(named("DirectionsApi")) {
            provideHttpClient(
                apiUrl = serviceUrl("directions/json", "https://maps.googleapis.com/maps/api/directions/json"),
            )
        }

        single<HttpClient>(named("AdyenApi")) {
            provideHttpClient(
                apiUrl = serviceUrl("payments/", "https://payments-dev.example"),
            )
        }

        single<HttpClient>(named("KvkSearchApi")) {
            provideHttpClient(
                apiUrl = serviceUrl("kvk/", "https://api.kvk.nl/test/api/v2/"),
            )
        }

        single<HttpClient>(named("TurkeyIdVerificationApi")) {
            provideHttpClient(
                apiUrl = serviceUrl("tckimlik/", "https://id-verification-dev.example"),
            )
        }

        single<NorneDexApi>() {
            // Each API must fetch the client with its own qualifier; any other name would give it
            // another service's base URL.
            val client = get<HttpClient>(qualifier = named("NorneDexApi"))
            NorneDexApi(client)
        }

        single<DirectionsApi>() {
            val client = get<HttpClient>(qualifier = named("DirectionsApi"))
            DirectionsApi(client)
        }

        single<AdyenApi>() {
            val client = get<HttpClient>(qualifier = named("AdyenApi"))
            AdyenApi(client)
        }

        single<TurkeyIdVerificationApi>() {
            val client = get<HttpClient>(qualifier = named("TurkeyIdVerificationApi"))
            TurkeyIdVerificationApi(client)
        }

        single<KvkSearchApi>() {
            val client = get<HttpClient>(qualifier = named("KvkSearchApi"))
            KvkSearchApi(client)
        }

        single { SentryLog() }

        single { SharedPreferencesUtil(androidContext()) }
    }

/**
 * Kept apart from the NorneDexApi client so the refresh call never passes through its 401
 * interceptor; a 401 from the refresh endpoint cannot start another refresh.
 */
val tokenClient: HttpClient =
    HttpClient(Android) {
        // Non-2xx responses throw, so refreshToken's catch also covers a rejected refresh.
        expectSuccess = true
        defaultRequest {
            // Same base URL as the backend client, so "auth/refresh-token" resolves against the
            // backend root.
            url(serviceUrl("", "https://bff-dev.example/"))
        }
        install(ContentNegotiation) {
            json(
                Json {
                    ignoreUnknownKeys = true
                },
            )
        }
    }

fun provideNorneDexHttpClient(
    apiUrl: String,
    sharedPreferencesUtil: SharedPreferencesUtil,
    sentryLog: SentryLog,
): HttpClient =
    HttpClient(OkHttp) {
        expectSuccess = true
        defaultRequest {
            url(apiUrl)
        }
        install(ContentNegotiation) {
            json(
                Json {
                    ignoreUnknownKeys = true
                },
            )
        }
        engine {
            // Every backend request passes through here, and the stored access token is read fresh
            // for each one.
            addInterceptor {
                val original = it.request()
                // With no stored token, the header is sent as "Bearer " with nothing after it.
                val token = sharedPreferencesUtil.accessToken.orEmpty()
                val response: okhttp3.Response = it.proceed(createRequest(original, token))

                // On an expired session, fetch a new access token and retry once
                if (response.code == 401) {
                    // The OkHttp interceptor is synchronous, so the calling thread blocks until
                    // the refresh call returns.
                    val newToken =
                        runBlocking {
                            withContext(Dispatchers.IO) {
                                refreshToken(tokenClient, sharedPreferencesUtil)
                            }
                        }
                    // If the refresh fails, the original 401 is returned, and expectSuccess turns
                    // it into an exception for the caller.
                    if (newToken != null) {
                        // Closes the first response before the retry so that its connection is
                        // released.
                        response.close()
                        // The retry rebuilds from the original request. A second 401 is returned
                        // as it is, with no further refresh.
                        return@addInterceptor it.proceed(createRequest(original, newToken))
                    }
                }
                response
            }
        }
    }

/**
 * Unlike the backend client, it adds no Authorization or Accept-Language header.
 */
fun provideHttpClient(apiUrl: String): HttpClient =
    HttpClient(OkHttp) {
        expectSuccess = true
        defaultRequest {
            url(apiUrl)
        }
        install(ContentNegotiation) {
            json(
                Json {
                    ignoreUnknownKeys = true
                },
            )
        }
    }

// Replaces the Authorization header with the given bearer token and adds the device language
internal fun createRequest(
    request: Request,
    token: String,
): Request {
    // A Dutch device, for example, gives "nl-NL".
    val language = Locale.getDefault().toLanguageTag()
    return request.newBuilder()
        .removeHeader(HttpHeaders.Authorization)
        .addHeader("Accept-Language", language)
        .addHeader(HttpHeaders.Authorization, "Bearer $token")
        .build()
}

/**
 * Posts the stored refresh token and saves the returned access token, its expiry and the new
 * refresh token. It returns the new access token. Any failure, whether network, non-2xx status or
 * parsing, is logged and yields null.
 */
internal suspend fun refreshToken(
    client: HttpClient,
    sharedPref: SharedPreferencesUtil,
): String? {
    try {
        val tokenInfo: DataResponseDTO<AuthResponseDTO> =
            client.post("auth/refresh-token") {
                headers.append(HttpHeaders.ContentType, "application/json")
                // A missing refresh token is sent as an empty string, and the server's rejection
                // then makes this method return null.
                val body = RefreshTokenRequestDTO(sharedPref.refreshToken.orEmpty())
                setBody(body)
            }.body()

        sharedPref.accessToken = tokenInfo.data.accessToken
        // The expiry arrives as a zoned date-time string and is stored as epoch milliseconds.
        sharedPref.accessTokenExpireDate =
            ZonedDateTime.parse(tokenInfo.data.accessTokenExpireDate).toInstant().toEpochMilli()
        sharedPref.refreshToken = tokenInfo.data.refreshToken
        return tokenInfo.data.accessToken
    } catch (e: Exception) {
        // The failure is logged only through Timber and is not sent to SentryLog.
        Timber.e("Refreshing token failed with:$e")
    }
    return null
}
