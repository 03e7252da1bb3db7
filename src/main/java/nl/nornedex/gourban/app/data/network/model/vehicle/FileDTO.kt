/*
 * Serializable network model that identifies a file only by its integer id.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable

@Serializable
data class FileDTO(
    val id: Int
)
