/*
 * Lets the user pay for one selected rental package, either with the default payment source or
 * with an online top-up method. Construction starts two loading actions through runAsync. A
 * purchase first resolves a billable branch id from the location client, then asks the user
 * repository to buy the package. The screen reads results from Compose mutable states, while
 * redirects go out as single events. A purchase runs only after a source click has opened the
 * dialog and confirmPurchase is called.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient

import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewViewModel
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.SingleEventWithContent

import unnamed.LoadInitialDataAction
import unnamed.LoadLocationAction
import unnamed.RedirectUrlAction

class PaymentMethodsViewModel(
    internal val branchRepository: BranchRepository,
    internal val userRepository: UserRepository,
    internal val fusedLocationProviderClient: FusedLocationProviderClient,
    val selectedPackage: RentalPackage
) : BaseViewModel(
) {
    val isLoadingForPurchase = mutableStateOf(false)
    val paymentSuccessful = mutableStateOf(false)
    /**
     * Holds the package price formatted in its own currency, such as the package value with its
     * currency, once a purchase succeeds; it stays empty until then.
     */
    val balanceTopUpSuccessful = mutableStateOf("")
    val dialogBuyPackage = mutableStateOf(false)

    val redirectUrl = SingleEventWithContent<String>()
    val onRedirectToPaymentMethod = SingleEventWithContent<WalletOverviewViewModel.PaymentMethodRedirect>()

    // Default payment source
    val defaultPaymentSource: MutableState<PaymentSource?> = mutableStateOf(null)

    var isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every state field
     * above exists before this passes itself to the action. This block is started before the
     * location block below.
     */
    init {
        runAsync(
            tryFunction = LoadInitialDataAction(this, null)
        )
    }

    init {
        runAsync(
            tryFunction = LoadLocationAction(this, null)
        )
    }

    private fun getRedirectUrl(paymentMethod: String) {
        runAsync(
            tryFunction = RedirectUrlAction(this, paymentMethod, null)
        )
    }

    fun buyPackageWithDefaultPaymentMethod() {
        // The purchase gets its own loading flag, so its progress shows apart from the other async
        // calls.
        runAsync(
            isLoading = isLoadingForPurchase
        ) {
            val billableBranchId = branchRepository.getBillableBranchId(
                fusedLocationProviderClient = fusedLocationProviderClient
            )

            // This call will automatically attempt to pay with the default payment method
            userRepository.buyPackageWithDefaultPaymentMethod(
                branchId = billableBranchId,
                packageCode = selectedPackage.code
            )

            // Reached only when both repository calls return without throwing; on failure,
            // paymentSuccessful stays false and the price text keeps its old value.
            paymentSuccessful.value = true
            balanceTopUpSuccessful.value = selectedPackage.value.formatPrice(
                currency = selectedPackage.currency
            )
        }
    }

    /**
     * When a payment method is selected to pay with an online payment method,
     * this method is called.
     * @param paymentMethod String
     * @param ideal String
     */
    fun onTopUpBalanceMethodSelectedInPaymentMethodScreen(
        paymentMethod: String,
        ideal: String
    ) {
        runAsync {
            // If the selected payment method is not ideal
            if (paymentMethod != ideal) {
                // We only need to generate the redirect URL
                getRedirectUrl(paymentMethod)
            } else {
                // If the selected payment method is ideal, send a redirect event with the billable branch
                val branchId = branchRepository.getBillableBranchId(
                    fusedLocationProviderClient = fusedLocationProviderClient
                )
                // Only this branch needs the billable branch id, which travels in the event with
                // the method and the package.
                onRedirectToPaymentMethod.send(
                    WalletOverviewViewModel.PaymentMethodRedirect(
                        paymentMethod = paymentMethod,
                        branchId = branchId,
                        selectedPackage = selectedPackage
                    )
                )
            }
        }
    }

    fun showBuyPackageDialog(show: Boolean) {
        dialogBuyPackage.value = show
    }

    /**
     * The clicked source is ignored, and the later purchase still uses the default payment method.
     */
    fun onSourceClick(paymentSource: PaymentSource) = showBuyPackageDialog(true)

    fun onTopUpMethodClick(paymentMethod: String, ideal: String) = onTopUpBalanceMethodSelectedInPaymentMethodScreen(paymentMethod, ideal)

    /**
     * The dialog is hidden before the asynchronous purchase starts, so it is already closed while
     * the purchase runs.
     */
    fun confirmPurchase() {
        showBuyPackageDialog(false)
        buyPackageWithDefaultPaymentMethod()
    }


}
