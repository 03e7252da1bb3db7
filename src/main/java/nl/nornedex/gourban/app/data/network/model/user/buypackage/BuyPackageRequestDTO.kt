/*
 * Kotlinx-serializable request body holding a branch id and a package code.
 */
package nl.nornedex.gourban.app.data.network.model.user.buypackage

import kotlinx.serialization.Serializable

@Serializable
data class BuyPackageRequestDTO(
    val branchId: Int,
    val packageCode: String
)
