/*
 * Holds the optional part list and cancellation tags for a vehicle category.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

/**
 * Both lists default to null, so a missing value stays null rather than empty.
 */
data class VehicleCategorySharedPropertiesDTO(
    val parts: List<PartDTO>? = null,
    val cancellationTags: List<String>? = null
)
