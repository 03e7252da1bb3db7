/*
 * Rebate record; every field defaults to null, so missing keys still decode.
 */
package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

@Serializable
data class RentalRebateDTO(
    val name: String? = null,
    val amountNet: Double? = null,
    val amountGross: Double? = null,
)
