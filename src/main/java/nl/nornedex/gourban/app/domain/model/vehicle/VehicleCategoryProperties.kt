/*
 * Holds a vehicle category's name, prices, tailbox flag and image.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleCategoryProperties(
    val name: String?,
    val price: String?,
    val priceParking: String?,
    val tailbox: Boolean,
    val image: String?
)
