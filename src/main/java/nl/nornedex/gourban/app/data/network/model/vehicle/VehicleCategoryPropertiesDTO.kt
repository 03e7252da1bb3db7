/*
 * Category properties where every field defaults to null; prices are kept as strings and tailbox
 * is untyped (Any).
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

data class VehicleCategoryPropertiesDTO (
    val name: String? = null,
    val price: String? = null,
    val priceParking: String? = null,
    val tailbox: Any? = null,
    val image: String? = null
)
