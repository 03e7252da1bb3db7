/*
 * Serializable request body that adds a push method and a bank id to the branch id and package
 * code.
 */
package nl.nornedex.gourban.app.data.network.model.user.buypackage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuyPackageWithPaymentMethodRequestDTO(
    val branchId: Int,
    val packageCode: String,
    val pushMethod: String,
    @SerialName("info") val bankId: String
)
