/*
 * Suspend blocks for the payment methods view model. Each reads from a repository and writes the
 * result to the view model; the first two switch to Dispatchers.Main for their state writes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.PaymentMethodsViewModel

class LoadInitialDataAction(
    private val viewModel: PaymentMethodsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {
    // The server lists the default payment source first.
    override suspend fun invoke() {
        // An account with no payment sources sets the default to null.
        val source = viewModel.userRepository.getPaymentSources().firstOrNull()
        withContext(Dispatchers.Main) { viewModel.defaultPaymentSource.value = source }
    }
}

class LoadLocationAction(
    private val viewModel: PaymentMethodsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The flag is true only when the billable branch id equals 601.
        val turkey = viewModel.branchRepository.getBillableBranchId(viewModel.fusedLocationProviderClient) == 601
        withContext(Dispatchers.Main) { viewModel.isTurkeyAsBillableBranch.value = turkey }
    }
}

class RedirectUrlAction(
    private val viewModel: PaymentMethodsViewModel,
    private val paymentMethod: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Buys the selected package with the given payment method for the billable branch, passing
        // the deep link's string resource id. A null answer sends no redirect, and this block
        // sends without switching to Main.
        val branchId = viewModel.branchRepository.getBillableBranchId(viewModel.fusedLocationProviderClient)
        viewModel.userRepository.buyPackageWithOtherPaymentMethod(
            branchId, viewModel.selectedPackage, paymentMethod, R.string.wallet_overview_deeplink
        )?.let { viewModel.redirectUrl.send(it) }
    }
}
