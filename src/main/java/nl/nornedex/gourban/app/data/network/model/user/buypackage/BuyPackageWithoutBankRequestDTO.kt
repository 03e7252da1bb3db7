/*
 * Request body that kotlinx.serialization encodes from an integer branch id, a package code and a
 * push method string.
 */
package nl.nornedex.gourban.app.data.network.model.user.buypackage

import kotlinx.serialization.Serializable

@Serializable
data class BuyPackageWithoutBankRequestDTO(
    val branchId: Int,
    val packageCode: String,
    val pushMethod: String
)
