/*
 * Serializable request body holding merchant account, country, shopper locale, allowed payment
 * method names and a nested amount.
 */
package nl.nornedex.gourban.app.data.network.model.adyen

import kotlinx.serialization.Serializable

@Serializable
data class BankRequestDTO(
    val merchantAccount: String,
    val countryCode: String,
    val shopperLocale: String,
    val allowedPaymentMethods: List<String>,
    val amount: Amount
) {
    /**
     * Serialized as its own nested object under amount, pairing a currency with a value.
     */
    @Serializable
    data class Amount(
        val currency: String,
        val value: Double
    )
}
