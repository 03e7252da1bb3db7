package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

@Serializable
data class RideOperationDTO(
    val operation: String,
)
