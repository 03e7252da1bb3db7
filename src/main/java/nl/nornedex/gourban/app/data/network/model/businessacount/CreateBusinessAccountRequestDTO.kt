/*
 * Seven string fields for creating a business account, serializable with kotlinx.serialization;
 * only billingPeriod may be omitted, and it then defaults to "NONE".
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

@Serializable
data class CreateBusinessAccountRequestDTO(
    val billingPeriod: String = "NONE",
    val city: String,
    val email: String,
    val name: String,
    val postcode: String,
    val street: String,
    val vatNumber: String,
)
