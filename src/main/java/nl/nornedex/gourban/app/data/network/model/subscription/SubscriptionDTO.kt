/*
 * Serializable subscription record with its validity and renewal kept as strings, plus nested
 * details.
 */
package nl.nornedex.gourban.app.data.network.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDTO(
    val validUntil: String,
    val autoRenewal: String,
    val subscription: SubscriptionDetailsDTO
)
