/*
 * Serializable model pairing an optional code with pricing details; JSON that omits either field
 * decodes it as null.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

@Serializable
data class RentalAdditionsDTO(
    val code: String? = null,
    val pricingInformation: PricingDTO? = null
)
