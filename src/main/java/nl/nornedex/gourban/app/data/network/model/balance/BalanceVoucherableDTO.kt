/*
 * Carries a single code string, converted to and from serialized form by kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.balance

import kotlinx.serialization.Serializable

@Serializable
data class BalanceVoucherableDTO(
    val code: String,
)
