/*
 * Top-level handlers that the wallet overview screen wires to its buttons and dialogs. The
 * navigation handlers move from the overview to history, ride passes or subscription selection
 * through WalletOverviewFragmentDirections. The dialog handlers forward to the matching show or
 * hide method of WalletOverviewViewModel. A few of them finish the hosting activity instead.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.utils.context.getActivity

/**
 * handler is invoked every time this function composes, and the NavController comes from the
 * container view.
 */
@Composable
fun OverviewContent(handler: () -> WalletOverviewViewModel, container: ComposeView) =
    WalletOverviewScreen(handler(), container.findNavController())

fun historyAction(navController: NavController) =
    navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToBalanceTransactionsFragment())

/**
 * The ride pass promo leads to the same screen as the ride passes entry.
 */
fun ridePassPromoAction(navController: NavController) = ridePassesAction(navController)

fun ridePassesAction(navController: NavController) =
    navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToRidePassesFragment())

fun subscriptionPromoAction(navController: NavController) =
    navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToSubscriptionSelectionFragment())

fun navigateBackAction(navController: NavController) {
    // navigateUp returns false when the graph has nothing to go back to. The activity is then
    // finished, if the context resolves to one.
    if (!navController.navigateUp()) navController.context.getActivity()?.finish()
}

/**
 * Passes true to hideCancelSubscriptionDialog, while the dismiss action passes false.
 */
fun cancelSubscriptionAction(viewModel: WalletOverviewViewModel) = viewModel.hideCancelSubscriptionDialog(true)

fun reactivateSubscriptionAction(viewModel: WalletOverviewViewModel) = viewModel.showReactivateSubscriptionDialog(true)

fun cancelConfirmAction(viewModel: WalletOverviewViewModel) {
    // Does nothing when there is no active subscription; otherwise it cancels that subscription by
    // its code.
    viewModel.activeSubscription.value?.let { viewModel.cancelSubscription(it.subscriptionDetails.code) }
}

fun cancelDismissAction(activePass: MutableState<Subscription?>, viewModel: WalletOverviewViewModel) =
    viewModel.hideCancelSubscriptionDialog(false)

fun reactivateConfirmAction(viewModel: WalletOverviewViewModel) {
    // Follows the same rule as cancelling: only an active subscription is reactivated, by its
    // code.
    viewModel.activeSubscription.value?.let { viewModel.reactivateSubscription(it.subscriptionDetails.code) }
}

fun reactivateDismissAction(activePass: MutableState<Subscription?>, viewModel: WalletOverviewViewModel) =
    viewModel.showReactivateSubscriptionDialog(false)

fun topUpAction(viewModel: WalletOverviewViewModel) = viewModel.hideBalanceTopUpSuccessDialog()

fun topUpSuccessAction(context: Context) {
    // Closes the hosting activity; nothing happens if the context has no activity.
    context.getActivity()?.finish()
}

/**
 * Retry and cancel both just hide the failed top-up dialog.
 */
fun failedTopUpRetryAction(viewModel: WalletOverviewViewModel) = viewModel.hideBalanceTopUpFailedDialog()

fun failedTopUpCancelAction(viewModel: WalletOverviewViewModel) = viewModel.hideBalanceTopUpFailedDialog()

/**
 * Retry and failure both just hide the failed credit card dialog.
 */
fun addPaymentSourceRetryAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddPaymentSourceCreditCardFailedDialog()

fun addPaymentSourceFailedAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddPaymentSourceCreditCardFailedDialog()

fun addPaymentSourceSuccessAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddPaymentSourceSuccessDialog()

fun addPaymentSourceSuccessDismissAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddPaymentSourceSuccessDialog()

fun addSubscriptionSuccessAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddSubscriptionSuccessDialog()

fun addSubscriptionSuccessDismissAction(viewModel: WalletOverviewViewModel) = viewModel.hideAddSubscriptionSuccessDialog()

fun ridePassAddedAction(viewModel: WalletOverviewViewModel) = viewModel.hideSuccessfullyAddedRidePassDialog()

/**
 * This overload takes a Context and finishes the hosting activity instead of hiding the dialog.
 */
fun ridePassAddedAction(context: Context) {
    context.getActivity()?.finish()
}
