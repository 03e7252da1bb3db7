/*
 * Carries one managed business account through kotlinx serialization; only id, email and
 * billingPeriod are required.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

/**
 * Decoding throws if a required field is missing, while optional keys that are absent fall back to
 * null.
 */
@Serializable
data class ManagedBusinessAccountDTO(
    val id: Int,
    val email: String,
    val billingPeriod: String,
    val city: String? = null,
    val code: String? = null,
    val country: String? = null,
    val name: String? = null,
    val paymentState: String? = null,
    val phone: String? = null,
    val postcode: String? = null,
    val street: String? = null,
    val vatNumber: String? = null,
)
