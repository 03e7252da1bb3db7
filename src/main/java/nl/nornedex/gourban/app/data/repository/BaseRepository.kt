package nl.nornedex.gourban.app.data.repository

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import nl.nornedex.gourban.app.data.network.model.ErrorResponseDTO

private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * The backend's error body as a NorneDexException; null when this is no HTTP error or its body is
 * not an error body.
 */
suspend fun Exception.asNorneDexException(): NorneDexException? {
    if (this is NorneDexException) return this
    if (this !is ResponseException) return null
    return try {
        errorJson.decodeFromString<ErrorResponseDTO>(response.bodyAsText()).error
            .let { NorneDexException(it.errorCode, it.errorMessage) }
    } catch (_: Exception) {
        null
    }
}

/**
 * U601/U602 mean the (updated) terms are not accepted; termsId travels with the exception.
 */
fun termsExceptionMapper(errorCode: String, errorMessage: String, termsId: Int?): NorneDexException? =
    when (errorCode) {
        "U601" -> TermsException.TermsNotAcceptedException(errorCode, errorMessage, termsId)
        "U602" -> TermsException.UpdatedTermsNotAcceptedException(errorCode, errorMessage, termsId)
        else -> null
    }

/**
 * Turns a failure into what callers handle: the mapper's exception for a backend error code, else
 * a NorneDexException, a NetworkException, or the failure itself.
 */
open class BaseRepository {

    suspend fun specificExceptionFor(
        ex: Exception,
        mapper: ((String, String) -> Exception?)? = null,
    ): Exception {
        ex.asNorneDexException()?.let { error ->
            return mapper?.invoke(error.errorCode, error.errorMessage) ?: error
        }
        return ex.asNetworkException() ?: ex
    }

    suspend fun Exception.specificExceptionFor(): Exception = specificExceptionFor(this)
}
