package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

/**
 * The vehicle is named by id or by code; null fields are left out of the body.
 */
@Serializable
data class ReserveVehicleRequestDTO(
    val vehicleId: Int? = null,
    val vehicleCode: String? = null,
    val groupCode: String? = null,
    val insurance: Boolean,
)
