/*
 * Carries a rental's state, start time and end time as plain strings, converted by
 * kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.balance

import kotlinx.serialization.Serializable

@Serializable
data class BalanceRentalDTO(
    val state: String,
    val startTime: String,
    val endTime: String,
)
