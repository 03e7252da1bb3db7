/*
 * Describes a subscription offer: price with its currency and interval, a level, and an optional
 * rental count, rental rebate and discount, which the extensions on this type format into display
 * text.
 */
package nl.nornedex.gourban.app.domain.model.subscription

data class SubscriptionDetails(
    val code: String,
    val description: String? = null,
    val price: Double,
    val highlight: Boolean,
    val currency: String,
    val interval: SubscriptionInterval,
    val level: SubscriptionLevel,
    val numberOfRentals: Int?,
    val rentalRebate: Double?,
    val discount: Double?,
)
