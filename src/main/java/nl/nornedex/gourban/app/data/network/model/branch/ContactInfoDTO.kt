/*
 * Serializable contact record; email and phone are required, while billing details are optional
 * and become null when absent.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class ContactInfoDTO(
    val email: String,
    val phone: String,
    val billingInformation: BillingInformationDTO? = null
)
