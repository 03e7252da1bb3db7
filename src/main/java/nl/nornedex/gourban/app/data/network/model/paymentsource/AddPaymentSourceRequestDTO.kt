/*
 * Request body naming a new payment source's type and token.
 */
package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding needs both.
 */
@Serializable
data class AddPaymentSourceRequestDTO(
    val type: String,
    val token: String
)
