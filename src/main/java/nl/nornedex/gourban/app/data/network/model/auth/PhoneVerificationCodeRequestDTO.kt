package nl.nornedex.gourban.app.data.network.model.auth

import kotlinx.serialization.Serializable

@Serializable
data class PhoneVerificationCodeRequestDTO(
    val phoneNumber: String,
    val branchId: Int,
)
