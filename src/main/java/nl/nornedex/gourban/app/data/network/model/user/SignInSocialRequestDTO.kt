/*
 * Holds a social sign-in token and login type as a serializable request body, with an optional
 * branch sent as "branchId".
 */
package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignInSocialRequestDTO(
    val token: String,
    val socialLoginType: String,
    @SerialName("branchId")
    val branch: Int? = null,
)
