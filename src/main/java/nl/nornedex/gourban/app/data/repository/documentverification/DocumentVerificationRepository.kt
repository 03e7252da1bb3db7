package nl.nornedex.gourban.app.data.repository.documentverification

import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.documentverification.StartGarsavexResponseDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository

class DocumentVerificationRepository(
    val norneDexApi: NorneDexApi
) : BaseRepository() {


    /**
     * Returns the url that can be used to start Garsavex document verification.
     */
    suspend fun startGarsavex(): String {
        return try {
            // The cast assumes the response data is a StartGarsavexResponseDTO; any other type
            // throws and is mapped below.
            val startGarsavexResponse = (norneDexApi.startGarsavex().data as StartGarsavexResponseDTO)

            // Extract the 'host' and 'token' from the response data to form the final url.
            startGarsavexResponse.host + startGarsavexResponse.token
        } catch (e: Exception) {
            // Every failure, including the cast, leaves as the exception specificExceptionFor
            // returns for it.
            throw specificExceptionFor(e)
        }
    }

}
