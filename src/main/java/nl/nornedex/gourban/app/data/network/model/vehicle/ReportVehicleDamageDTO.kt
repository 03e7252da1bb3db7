/*
 * Serializable damage report that ties a described part to a branch, with nullable user and
 * vehicle positions and attached files.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

@Serializable
data class ReportVehicleDamageDTO(
    val part: String,
    val description: String,
    val branchId: Int,
    val userPosition: PointDTO?,
    val vehiclePosition: PointDTO?,
    val files: List<FileDTO>
)
