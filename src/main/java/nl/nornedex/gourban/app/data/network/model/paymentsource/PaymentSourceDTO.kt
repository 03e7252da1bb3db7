/*
 * Holds one payment source for kotlinx serialization; id, owner and type are required, and the
 * other fields fall back to null when absent.
 */
package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

@Serializable
data class PaymentSourceDTO(
    val id: String,
    val last4: String? = null,

    val owner: String,
    val brand: String? = null,
    val expMonth: Int? = null,

    val expYear: Int? = null,
    val type: String,
)
