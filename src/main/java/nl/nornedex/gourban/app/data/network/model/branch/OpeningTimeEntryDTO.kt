/*
 * Carries one opening-time entry, decoded from network data by kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

/**
 * All four properties lack defaults, so each must appear when decoding.
 */
@Serializable
data class OpeningTimeEntryDTO(
    val day: String,
    val slotNumber: Int,
    val state: String,
    val time: String
)
