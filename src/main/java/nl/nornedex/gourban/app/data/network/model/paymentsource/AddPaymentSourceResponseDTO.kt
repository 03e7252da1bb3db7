package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

/**
 * Defaulting to null lets a response without redirectToUrl still decode.
 */
@Serializable
data class AddPaymentSourceResponseDTO(
    val redirectToUrl: String? = null // URL to redirect to, if any
)
