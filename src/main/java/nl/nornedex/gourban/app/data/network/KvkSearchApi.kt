package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

/**
 * Company register search; a 2xx answer means the number is registered.
 */
class KvkSearchApi(private val client: HttpClient) {

    suspend fun searchKVK(kvkNumber: String): HttpResponse =
        client.get("zoeken") {
            parameter("kvkNummer", kvkNumber)
        }
}
