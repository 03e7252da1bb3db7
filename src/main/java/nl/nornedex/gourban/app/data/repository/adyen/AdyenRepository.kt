/*
 * Asks the Adyen API for the banks of a payment method and maps the issuers of the first returned
 * method to PaymentMethodBank id and name pairs. Any exception, including an empty result, is
 * rethrown through specificExceptionFor.
 */
package nl.nornedex.gourban.app.data.repository.adyen

import nl.nornedex.gourban.app.data.network.AdyenApi
import nl.nornedex.gourban.app.data.network.model.adyen.BankRequestDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.domain.model.bank.PaymentMethodBank

class AdyenRepository(
    private val adyenApi: AdyenApi
) : BaseRepository() {

    suspend fun getPaymentMethodBanks(currency: String, amount: Double): List<PaymentMethodBank> {
        try {
            val banksResponse = adyenApi.getBanksForPaymentMethod(
                BankRequestDTO.Amount(currency, amount)
            )

            // Only the first payment method is read; an empty list makes first() throw
            // NoSuchElementException, which the catch below also converts.
            return banksResponse.paymentMethods.first().issuers.map {
                PaymentMethodBank(it.id, it.name)
            }
        } catch (e: Exception) {
            throw e.specificExceptionFor()
        }
    }

    /**
     * The banks (issuers) of a push payment method such as "ideal"; the amount does not matter
     * for the list, so none is asked.
     */
    suspend fun getBanks(paymentMethod: String): List<PaymentMethodBank> {
        try {
            // Lowercasing makes "IDEAL" and "ideal" send the same request.
            return adyenApi.getBanksForPaymentMethod(BankRequestDTO.Amount("EUR", 0.0), paymentMethod.lowercase())
                .paymentMethods.first().issuers.map { PaymentMethodBank(it.id, it.name) }
        } catch (e: Exception) {
            throw e.specificExceptionFor()
        }
    }
}
