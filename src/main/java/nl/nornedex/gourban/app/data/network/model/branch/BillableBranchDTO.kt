/*
 * Wraps a required list of BranchDTO, and decoding fails if the branches key is missing.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class BillableBranchDTO(
    val branches: List<BranchDTO>
)
