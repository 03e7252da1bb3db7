package nl.nornedex.gourban.app.data.network.model.subscription

import kotlinx.serialization.Serializable

/**
 * discount is a fraction, rentalRebate an amount in currency.
 */
@Serializable
data class SubscriptionDetailsDTO(
    val code: String,
    val description: String? = null,
    val price: Double,
    val highlight: Boolean = false,
    val currency: String,
    val interval: String,
    val numberOfRentals: Int? = null,
    val rentalRebate: Double? = null,
    val discount: Double? = null,
)
