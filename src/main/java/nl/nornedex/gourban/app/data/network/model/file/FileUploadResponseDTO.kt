/*
 * Decodes an upload response into its integer id, and decoding fails when id is missing.
 */
package nl.nornedex.gourban.app.data.network.model.file

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadResponseDTO(val id: Int)
