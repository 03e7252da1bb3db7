/*
 * Holds one branch promotional zone decoded by kotlinx.serialization, with its geofenced area and
 * optional schedule and pricing values.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

/**
 * The last four fields default to null, so JSON that omits them still decodes.
 */
@Serializable
data class PromotionalZoneDTO(
    val type: String,
    val branchId: Int,
    val code: String,
    val description: String,
    val geoFence: BusinessAreaDTO,
    val types: List<String>,
    val recurrenceStartTime: String? = null,
    val durationInMinutes: Int? = null,
    val discount: Double? = null,
    val rentalRebate: Double? = null
)
