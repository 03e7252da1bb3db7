/*
 * Holds one rental record decoded from network JSON by kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDTO

/**
 * Only id, state, branchId and startTime have no default, so decoding fails when any is missing;
 * JSON key phaseState fills activeState, and other properties use their own names as keys.
 */
@Serializable
data class RentalDTO(
    val id: Int,
    val state: String,
    val vehicle: VehicleDTO? = null,
    val branchId: Int,
    val co2SavedInG: Double? = null,
    val startTime: String,
    val endTime: String? = null,
    @SerialName("phaseState") val activeState: String? = null,
    val phases: List<RentalPhaseDTO>? = null,
    val type: String? = null,
    val price: PriceDTO? = null,
    val currency: String? = null,
    val startAddress: String? = null,
    val startKilometers: Double? = null,
    val endKilometers: Double? = null,
    val feedback: RentalFeedbackDTO? = null,
    val appliedRebates: List<RentalRebateDTO>? = null
)
