/*
 * Submits a card as a payment source for the view model's origin fragment and business account.
 * Then, on the main thread, it either sends the returned URL as a redirect event or, when no URL
 * comes back, marks the source as added.
 */
package unnamed

import adyen.com.adyencse.pojo.Card
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardViewModel

class SubmitCreditCardAction(
    private val viewModel: AddPaymentSourceCreditCardViewModel,
    private val card: Card,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val url = viewModel.userRepository.addCreditCardPaymentSource(card, viewModel.originFragment, viewModel.businessAccountId)
        withContext(Dispatchers.Main) {
            if (url != null) viewModel.redirectToUrlEvent.send(url) else viewModel.addPaymentSourceSuccess.value = true
        }
    }
}
