package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

/**
 * fileId is the id of the uploaded end-of-ride picture.
 */
@Serializable
data class EndRideOperationDTO(
    val operation: String,
    val fileId: Int,
)
