/*
 * Serializable gross and net amounts, each held as a number and as a string; fields missing from
 * the input decode to null.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

@Serializable
data class ReservationIntervalDTO(
    val gross: Double? = null,
    val grossString: String? = null,
    val net: Double? = null,
    val netString: String? = null
)
