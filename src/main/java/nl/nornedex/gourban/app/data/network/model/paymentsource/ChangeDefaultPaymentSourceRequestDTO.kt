package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

/**
 * Body is the single sourceId field, which has no default and is always sent.
 */
@Serializable
data class ChangeDefaultPaymentSourceRequestDTO(
    val sourceId: String // ID of the payment source to set as default
)
