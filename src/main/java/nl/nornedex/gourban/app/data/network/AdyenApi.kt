package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import nl.nornedex.gourban.app.data.network.model.adyen.AdyenBankResponseDTO
import nl.nornedex.gourban.app.data.network.model.adyen.BankRequestDTO

/**
 * Asks the payment service which banks (issuers) take a payment with the push method (default iDEAL) of the given amount.
 */
class AdyenApi(private val client: HttpClient) {

    suspend fun getBanksForPaymentMethod(
        amount: BankRequestDTO.Amount,
        paymentMethod: String = "ideal"
    ): AdyenBankResponseDTO =
        client.post("paymentMethods") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(
                BankRequestDTO(
                    merchantAccount = MERCHANT_ACCOUNT,
                    countryCode = "NL",
                    shopperLocale = "nl-NL",
                    allowedPaymentMethods = listOf(paymentMethod),
                    amount = amount
                )
            )
        }.body()

    companion object {
        private const val MERCHANT_ACCOUNT = "NorneDexApp"
    }
}
