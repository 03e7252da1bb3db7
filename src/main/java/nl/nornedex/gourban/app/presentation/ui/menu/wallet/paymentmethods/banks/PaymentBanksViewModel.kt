/*
 * Loads the banks for one payment method and turns a chosen bank into a redirect URL for buying a
 * rental package. Both steps run through runAsync from BaseViewModel and publish their results as
 * Compose state, so a screen reading banks, isLoading and redirectUrl recomposes when they change.
 * The bank fetch starts as soon as the view model is built, and redirectUrl is filled only after
 * getRedirectUrl is called with a bank id.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.adyen.AdyenRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.bank.PaymentMethodBank
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class PaymentBanksViewModel constructor(
    private val adyenRepository: AdyenRepository,
    private val userRepository: UserRepository,
    val paymentMethod: String,
    private val rentalPackage: RentalPackage,
    private val branchId: Int,
) : BaseViewModel() {

    /**
     * Starts empty and is filled only by the init block, so the list shows no banks until the
     * fetch adds them.
     */
    val banks = mutableStateListOf<PaymentMethodBank>()
    /**
     * Null until a getRedirectUrl call stores the repository's answer.
     */
    val redirectUrl: MutableState<String?> = mutableStateOf(null)

    val isLoading = mutableStateOf(false)

    init {
        // isLoading is passed only to this call, so the loading flag covers the bank fetch and not
        // the purchase request below.
        runAsync(isLoading) {
            val result = adyenRepository.getBanks(paymentMethod)

            banks.addAll(result)
        }
    }

    fun getRedirectUrl(bankId: String) {
        runAsync {
            // The method name is upper-cased only for this request, e.g. "ideal" is sent as
            // "IDEAL", while the paymentMethod property keeps its own case; the deeplink goes in
            // as a string resource id, not resolved text.
            redirectUrl.value = userRepository.buyPackageWithOtherPaymentMethod(
                branchId, rentalPackage,
                paymentMethod.uppercase(),
                R.string.wallet_overview_deeplink,
                bankId
            )
        }
    }

}
