/*
 * Decodes a response into host, uuid and token strings; each one is required and has no default.
 */
package nl.nornedex.gourban.app.data.network.model.documentverification

import kotlinx.serialization.Serializable

@Serializable
data class StartGarsavexResponseDTO(
    val host: String,
    val uuid: String,
    val token: String,
)
