/*
 * Serializable holder of a position as a list of coordinates.
 */
package nl.nornedex.gourban.app.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PositionDTO (
    val coordinates: List<Double>
) {
    /**
     * Empty companion gives a target for companion extension functions.
     */
    companion object
}
