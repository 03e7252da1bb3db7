package nl.nornedex.gourban.app.data.network.model.auth

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for phone sign-in requests.
 */
@Serializable
data class SignInPhoneRequestDTO(
    val phoneNumber: String,
    val code: String,
)
