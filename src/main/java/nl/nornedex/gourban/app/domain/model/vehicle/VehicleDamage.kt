/*
 * Pairs a damaged vehicle part with its damage state.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleDamage(
    val part: VehiclePart,
    val state: DamageState
)
