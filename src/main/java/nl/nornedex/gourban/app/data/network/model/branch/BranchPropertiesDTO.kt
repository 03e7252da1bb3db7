/*
 * Serializable holder for an optional branch image string; when the field is absent from input, it
 * decodes as null.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class BranchPropertiesDTO(
    val branchImage: String? = null
)
