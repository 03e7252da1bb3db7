/*
 * Unlock price as gross and net amounts with display strings, every field nullable.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleUnlockPrice(
    val gross: Double?,
    val grossString: String?,
    val net: Double?,
    val netString: String?
)
