/*
 * Holds the wallet screen's state as Compose mutable states and fills it from the branch, user and
 * voucher repositories. The constructor reads redirect arguments left by payment, payment-source
 * and subscription flows and opens the matching result dialog. For an added subscription it
 * fetches the details in the background first. onWalletOverviewResume reloads the user, ride
 * passes, packages, available subscriptions and active subscription, with isLoading passed to the
 * run. Cancelling or reactivating a subscription closes its dialog and reloads the active
 * subscription; the hide and show methods only set dialog flags.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.voucher.toDomain
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.packages.PackageType
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class WalletOverviewViewModel(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    private val voucherRepository: VoucherRepository,
    private val locationProviderClient: FusedLocationProviderClient,
    packagePaymentRedirect: String,
    packagePaymentType: String,
    packageValueRedirect: String,
    addPaymentSourceSucceededRedirect: Boolean?,
    addedSubscriptionCode: String?
) : BaseViewModel() {
    val isLoading = mutableStateOf(false)
    val user = mutableStateOf<User?>(null)
    val activeSubscription = mutableStateOf<Subscription?>(null)
    val packages = mutableStateOf<List<RentalPackage>>(listOf())
    val activeRidePasses = mutableStateOf<List<Voucher>>(listOf())
    val ridePasses = mutableStateOf<List<RentalPackage>>(listOf())
    val availableSubscriptions = mutableStateOf<List<SubscriptionDetails>>(listOf())

    //dialogs
    val dialogCancelSubscription = mutableStateOf(false)
    val dialogReactivateSubscription = mutableStateOf(false)
    /**
     * Null hides this dialog; a non-null string both shows it and carries the top-up value to
     * display.
     */
    val dialogSuccessfulBalanceTopUp = mutableStateOf<String?>(null)
    val dialogSuccessfullyAddedRidePass = mutableStateOf(false)
    val dialogFailedBalanceTopUp = mutableStateOf(false)
    val dialogAddPaymentSourceSuccess = mutableStateOf(false)
    val dialogAddPaymentSourceFailed = mutableStateOf(false)
    /**
     * Null hides this dialog; non-null details show it and supply its content.
     */
    val dialogSuccessfulAddSubscription = mutableStateOf<SubscriptionDetails?>(null)

    //ride passes
    val detailedVoucher = mutableStateOf(VoucherDTO().toDomain())
    val showVoucherDetails = mutableStateOf(false)

    init {
        // An empty string means no payment redirect happened. Otherwise toBoolean is true only for
        // "true" in any letter case, so any other text, such as "false" or "abc", opens the failed
        // top-up dialog.
        if (packagePaymentRedirect.isNotEmpty()) {
            if (packagePaymentRedirect.toBoolean()) {
                if (packagePaymentType == PackageType.RIDE_PASS.name) {
                    dialogSuccessfullyAddedRidePass.value = true
                } else if (packageValueRedirect.isNotEmpty()) {
                    dialogSuccessfulBalanceTopUp.value = packageValueRedirect
                }
            } else {
                dialogFailedBalanceTopUp.value = true
            }
        }

        if (addPaymentSourceSucceededRedirect != null) {
            if (addPaymentSourceSucceededRedirect == true) {
                dialogAddPaymentSourceSuccess.value = true
            } else {
                dialogAddPaymentSourceFailed.value = true
            }
        }

        if (addedSubscriptionCode != null) {
            // This run gets no loading state, so the dialog appears only once the details request
            // returns.
            runAsync {
                dialogSuccessfulAddSubscription.value = userRepository.getSubscriptionDetails(addedSubscriptionCode)
            }
        }
    }

    private suspend fun getActiveRidePasses() {
        activeRidePasses.value = voucherRepository.getRidePasses()
    }

    private suspend fun getPackages() {
        val branchId = branchRepository.getBillableBranchId(locationProviderClient)
        // Drops packages whose signup is true; packages with signup false or null are kept.
        packages.value = userRepository.getPackages(branchId).filter { it.signup != true }
    }

    private fun getAvailableSubscriptions() {
        // This starts its own run instead of suspending, so the resume run goes on to the
        // active-subscription lookup without waiting for this list; both runs receive isLoading.
        runAsync(isLoading) {
            availableSubscriptions.value = userRepository.getAvailableSubscriptions()
        }
    }

    fun showVoucher(voucher: Voucher) {
        detailedVoucher.value = voucher
        showVoucherDetails.value = true
    }

    fun cancelSubscription(code: String) {
        runAsync {
            userRepository.cancelSubscription(code)
            dialogCancelSubscription.value = false
            // The first subscription returned counts as the active one; an empty list leaves null.
            activeSubscription.value = userRepository.getSubscriptions().firstOrNull()
        }
    }

    fun hideAddPaymentSourceCreditCardFailedDialog() {
        dialogAddPaymentSourceFailed.value = false
    }

    fun hideAddPaymentSourceSuccessDialog() {
        dialogAddPaymentSourceSuccess.value = false
    }

    fun hideAddSubscriptionSuccessDialog() {
        dialogSuccessfulAddSubscription.value = null
    }

    fun hideBalanceTopUpFailedDialog() {
        dialogFailedBalanceTopUp.value = false
    }

    fun hideBalanceTopUpSuccessDialog() {
        dialogSuccessfulBalanceTopUp.value = null
    }

    /**
     * Despite the name, this sets the flag to the given value, so passing true shows the cancel
     * dialog.
     */
    fun hideCancelSubscriptionDialog(show: Boolean) {
        dialogCancelSubscription.value = show
    }

    fun hideSuccessfullyAddedRidePassDialog() {
        dialogSuccessfullyAddedRidePass.value = false
    }

    /**
     * Shows the same success dialog that a true payment-source redirect opens in the constructor.
     */
    fun onPaymentMethodAdded() {
        dialogAddPaymentSourceSuccess.value = true
    }

    fun onWalletOverviewResume() {
        runAsync(isLoading) {
            // The user, ride passes and packages are loaded one after another in this order within
            // the same run.
            user.value = userRepository.getUser(true)

            //get active ride passes
            getActiveRidePasses()

            getPackages()

            getAvailableSubscriptions()
            activeSubscription.value = userRepository.getSubscriptions().firstOrNull()
        }
    }

    fun reactivateSubscription(code: String) {
        runAsync {
            userRepository.reactivateSubscription(code)
            dialogReactivateSubscription.value = false
            activeSubscription.value = userRepository.getSubscriptions().firstOrNull()
        }
    }

    fun showReactivateSubscriptionDialog(show: Boolean) {
        dialogReactivateSubscription.value = show
    }

    /**
     * DTO class for temporarily storing info related to a redirect from payment implementation
     */
    data class PaymentMethodRedirect(
        val paymentMethod: String,
        val branchId: Int,
        val selectedPackage: RentalPackage
    )
}
