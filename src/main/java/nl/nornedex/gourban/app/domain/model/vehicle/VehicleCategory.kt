/*
 * Describes a vehicle category with a bookable flag and optional properties, parts and
 * cancellation tags.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleCategory(
    val id: Int,
    val name: String,
    val vehicleCategoryProperties: VehicleCategoryProperties?,
    val bookable: Boolean,
    val parts: List<VehiclePart>?,
    val cancellationTags: List<String>?,
)
