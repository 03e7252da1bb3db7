/*
 * Response body from which kotlinx.serialization decodes a single required url string.
 */
package nl.nornedex.gourban.app.data.network.model.user.buypackage

import kotlinx.serialization.Serializable

@Serializable
data class BuyPackageWithPaymentMethodResponseDTO(
    val url: String
)
