/*
 * Carries a voucher's type as a plain string, converted by kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.balance

import kotlinx.serialization.Serializable

@Serializable
data class BalanceVoucherDTO(
    val type: String,
)
