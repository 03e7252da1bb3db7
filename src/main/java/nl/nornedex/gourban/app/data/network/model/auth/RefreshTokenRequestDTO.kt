package nl.nornedex.gourban.app.data.network.model.auth

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for token refresh requests.
 */
@Serializable
data class RefreshTokenRequestDTO(
    val refreshToken: String,
)
