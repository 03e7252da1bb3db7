/*
 * Backs the screen where a user picks a payment method to add. On creation it looks up the
 * billable branch in the background and stores the result in a Compose flag. A credit-card tap
 * only logs analytics, and only in the registration flow. A PayPal tap logs the same way, then
 * asks the user repository for a URL and emits it once as an event for the screen to open.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.utils.SingleEventWithContent

class AddPaymentSourceSelectionViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
    private val branchRepository: BranchRepository,
    val paymentSourceFlow: PaymentSourceFlow,
    val originFragment: String,
    val businessAccountId: Int?,
    val fusedLocationProviderClient: FusedLocationProviderClient,
) : BaseViewModel() {

    val isLoading = mutableStateOf(false)
    val redirectToUrlEvent = SingleEventWithContent<String>()
    /**
     * Starts true, so the UI treats the branch as matching until the lookup finishes.
     */
    var isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    init {
        runAsync {
            // Only the first billable branch counts, as in the other screens' Turkey check.
            isTurkeyAsBillableBranch.value = branchRepository.getBillableBranchId(fusedLocationProviderClient) == 601
        }
    }

    /**
     * Changes no state here; outside registration it does nothing.
     */
    fun onAddCreditCardClick() {
        if (paymentSourceFlow == PaymentSourceFlow.REGISTRATION) {
            registrationAnalyticsUseCase.registrationPaymentOptionsPayAsYouGo(PaymentSourceType.CREDIT_CARD)
        }
    }

    fun onAddPayPalClick() {
        runAsync(isLoading) {
            if (paymentSourceFlow == PaymentSourceFlow.REGISTRATION) {
                registrationAnalyticsUseCase.registrationPaymentOptionsPayAsYouGo(PaymentSourceType.PAYPAL)
            }
            val url = userRepository.addPayPalPaymentSource(
                originFragment,
                businessAccountId = businessAccountId
            )
            // A null URL sends no event, so no redirect happens.
            url?.let { redirectToUrlEvent.send(it) }
        }
    }
}
