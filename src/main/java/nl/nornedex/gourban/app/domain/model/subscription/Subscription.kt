/*
 * Ties a subscription's end time and auto-renewal state to its SubscriptionDetails.
 */
package nl.nornedex.gourban.app.domain.model.subscription

import java.time.ZonedDateTime

data class Subscription(
    val validUntil: ZonedDateTime,
    val autoRenewal: AutoRenewalState,
    val subscriptionDetails: SubscriptionDetails,
)
