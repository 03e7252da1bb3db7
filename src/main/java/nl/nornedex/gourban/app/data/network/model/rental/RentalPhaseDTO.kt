/*
 * Holds one rental phase, with its state and start time kept as plain strings.
 */
package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

@Serializable
data class RentalPhaseDTO(
    val state: String,
    val startTime: String,
)
