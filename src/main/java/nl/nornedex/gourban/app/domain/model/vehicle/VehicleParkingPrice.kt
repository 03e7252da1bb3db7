/*
 * Parking price: gross and net values, their strings, and time unit.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleParkingPrice(
    val gross: Double?,
    val grossString: String?,
    val net: Double?,
    val netString: String?,
    val timeUnit: LocalTimeUnit?
)
