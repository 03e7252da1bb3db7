package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable
import nl.nornedex.gourban.app.data.network.model.PositionDTO

/**
 * stateOfCharge arrives as a string; categoryId must name a known vehicle category.
 */
@Serializable
data class VehicleDTO(
    val id: Int? = null,
    val code: String,
    val licensePlate: String,
    val stateOfCharge: String? = null,
    val remainingKilometers: Int? = null,
    val position: PositionDTO? = null,
    val branchId: Int? = null,
    val categoryId: Int,
    val benefits: List<String>? = null,
    val pricing: PricingDTO? = null,
    val currency: String? = null,
)
