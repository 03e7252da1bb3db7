package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

/**
 * type is the payment method code, "CC" or "PAYPAL".
 */
@Serializable
data class PublicKeyRequestDTO(
    val type: String,
)
