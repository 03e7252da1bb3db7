/*
 * Vehicle category with a required id, name and bookable flag; both nested property objects are
 * optional and default to null.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

data class VehicleCategoryDTO (
    val id: Int,
    val name: String,
    val appProperties: VehicleCategoryPropertiesDTO? = null,
    val bookable: Boolean,
    val sharedProperties: VehicleCategorySharedPropertiesDTO? = null
)
