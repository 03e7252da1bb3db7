package nl.nornedex.gourban.app.data.network.model.auth

import kotlinx.serialization.Serializable

/**
 * accessTokenExpireDate is an ISO-8601 date-time with offset.
 */
@Serializable
data class AuthResponseDTO(
    val accessToken: String,
    val accessTokenExpireDate: String,
    val refreshToken: String,
)
