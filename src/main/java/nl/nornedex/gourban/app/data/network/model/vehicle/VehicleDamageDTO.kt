package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

/**
 * part is the code of a part of the vehicle's category.
 */
@Serializable
data class VehicleDamageDTO(
    val part: String,
    val state: String,
)
