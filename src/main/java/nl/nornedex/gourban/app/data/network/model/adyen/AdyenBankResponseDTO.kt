/*
 * Serializable model of a bank payment-methods response: a list of payment methods, each listing
 * issuers by id and name.
 */
package nl.nornedex.gourban.app.data.network.model.adyen

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, so renaming one changes the expected JSON.
 */
@Serializable
data class AdyenBankResponseDTO(
    val paymentMethods: List<PaymentMethod>
) {
    @Serializable
    data class PaymentMethod(
        val issuers: List<Issuer>
    ) {
        @Serializable
        data class Issuer(
            val id: String,
            val name: String
        )
    }
}
