/*
 * Serializable model pairing a type string with a list of coordinate values, whose length is never
 * checked.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

@Serializable
data class PointDTO(
    val type: String,
    val coordinates: List<Double>
)
