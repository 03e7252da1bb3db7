/*
 * Serializable record holding only a required integer id; decoding fails when id is missing.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class CompatibleBranchDTO(
    val id: Int
)
