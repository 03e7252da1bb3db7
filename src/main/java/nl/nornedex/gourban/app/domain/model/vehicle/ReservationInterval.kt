/*
 * Holds a reservation interval's gross and net price as numbers and as strings; every field is
 * nullable.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class ReservationInterval(
    val interval: Int?,
    val gross: Double?,
    val grossString: String?,
    val net: Double?,
    val netString: String?,
)
