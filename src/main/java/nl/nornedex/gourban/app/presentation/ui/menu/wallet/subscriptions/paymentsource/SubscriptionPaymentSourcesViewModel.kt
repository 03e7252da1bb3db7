/*
 * Holds Compose state for a screen that buys one subscription, picked by code, with the user's
 * first payment source. On creation it resolves the billable branch, finds the subscription with
 * the given code among that branch's subscriptions and loads the first payment source. Buying does
 * anything only after that lookup found a match. The purchase flag turns true only once the
 * repository call returns.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class SubscriptionPaymentSourcesViewModel(
    private val userRepository: UserRepository,
    private val branchRepository: BranchRepository,
    private val locationProviderClient: FusedLocationProviderClient,
    selectedSubscriptionCode: String
) : BaseViewModel() {

    val isLoading = mutableStateOf(false)
    val addSubscriptionSuccessful = mutableStateOf(false)
    val defaultPaymentSource = mutableStateOf<PaymentSource?>(null)
    val dialogBuySubscription = mutableStateOf(false)
    val selectedSubscription = mutableStateOf<SubscriptionDetails?>(null)
    /**
     * Starts as true and keeps that value until the branch lookup in init finishes.
     */
    var isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    init {
        runAsync(isLoading) {
            val branchId = branchRepository.getBillableBranchId(locationProviderClient)
            // Branch 601 is the Turkish billing branch
            isTurkeyAsBillableBranch.value = branchId == 601
            // Must follow the branch lookup because the subscription list depends on the branch
            // id.
            getSelectedSubscription(branchId, selectedSubscriptionCode)
            defaultPaymentSource.value =
                userRepository.getPaymentSources().firstOrNull()
        }
    }

    private suspend fun getSelectedSubscription(branchId: Int, subscriptionCode: String) {
        val subscriptions =
            userRepository.getSubscriptionsByBranchId(branchId)
        // With duplicate codes the first match wins, and with no match the value becomes null.
        selectedSubscription.value = subscriptions.firstOrNull { it.code == subscriptionCode }
    }

    /**
     * An empty payment source list sets the default to null.
     */
    fun loadDefaultPaymentSource() {
        runAsync(isLoading) {
            defaultPaymentSource.value =
                userRepository.getPaymentSources().firstOrNull()
        }
    }

    fun buySubscriptionWithDefaultPaymentMethod() {
        runAsync(isLoading) {
            // With no selected subscription nothing is bought and addSubscriptionSuccessful stays
            // false.
            selectedSubscription.value?.let { selectedSubscription ->
                userRepository.buySubscriptionWithDefaultPaymentMethod(selectedSubscription.code)
                addSubscriptionSuccessful.value = true
            }
        }
    }

    fun showBuySubscriptionDialog(show: Boolean) {
        dialogBuySubscription.value = show
    }

    fun getDefaultPaymentSource() = loadDefaultPaymentSource()

    fun dismissBuySubscriptionDialog() = showBuySubscriptionDialog(false)

    /**
     * The dialog is closed at once, before the asynchronous purchase starts.
     */
    fun buySubscription() {
        showBuySubscriptionDialog(false)
        buySubscriptionWithDefaultPaymentMethod()
    }
}
