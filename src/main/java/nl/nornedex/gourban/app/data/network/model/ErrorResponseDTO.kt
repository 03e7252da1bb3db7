/*
 * Serializable error envelope that nests an error code and an error message, both required
 * strings, under an error field.
 */
package nl.nornedex.gourban.app.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponseDTO(
    val error: ErrorDTO
) {
    @Serializable
    data class ErrorDTO(
        val errorCode: String,
        val errorMessage: String
    )
}
