/*
 * Holds a PayPal payment source's method, payment data, reference and URL as serializable strings.
 */
package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any is missing.
 */
@Serializable
data class PayPalInformationDTO(
    val method: String,
    val paymentData: String,
    val reference: String,
    val url: String,
)
