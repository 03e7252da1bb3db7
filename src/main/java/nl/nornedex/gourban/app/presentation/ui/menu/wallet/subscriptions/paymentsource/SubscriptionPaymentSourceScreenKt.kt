/*
 * Draws the screen where a user picks the payment source for a subscription, using state held in
 * SubscriptionPaymentSourcesViewModel. The screen places the content inside a navigation bar and
 * an action dialog host, and the buy-subscription dialog is one of that host's dialogs. Tapping
 * the default source tells the view model to open that dialog. The add button navigates to the
 * payment source selection flow. Once the view model sets addSubscriptionSuccessful, the screen
 * clears that flag and navigates to the wallet overview with the subscription code.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components.PaymentSourceItem

@Composable
public fun SubscriptionPaymentSourceContent(
  viewModel: SubscriptionPaymentSourcesViewModel,
  navController: NavController,
) {
  // Reading these State values during composition makes the content recompose whenever the view
  // model changes them.
  val previousPaymentSourceState: State<PaymentSource?> = viewModel.defaultPaymentSource
  val isTurkeyAsBillableBranch: State<Boolean> = viewModel.isTurkeyAsBillableBranch
  Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
    Text(
      text = stringResource(R.string.subscription_payment_method_header_title),
      style = Typography.h1,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Three outcomes are possible. A null source shows the subtitle text. An allowed source shows
    // the item. A PayPal source while Turkey is billable shows nothing at all, because the if
    // without else still yields Unit, so the elvis fallback does not run.
    val previousPaymentSource: PaymentSource? = previousPaymentSourceState.value
    previousPaymentSource?.let {
      // A PayPal source is not offered while Turkey is the billable branch
      if (it.type != PaymentSourceType.PAYPAL || !isTurkeyAsBillableBranch.value) {
        PaymentSourceItem(it, onClick = { viewModel.showBuySubscriptionDialog(true) })
      }
    } ?: Text(
      text = stringResource(R.string.subscription_payment_method_header_subtitle_no_payment_source),
      style = Typography.body2.copy(color = Neutral70, lineHeight = 21.sp),
    )
    Spacer(modifier = Modifier.height(20.dp))
    // The deep link string is resolved during composition and captured by the click lambda, then
    // passed as originFragment; businessAccountId is left at its -1 default.
    val paymentOverviewDeepLink: String =
        stringResource(R.string.wallet_overview_deeplink)
    CustomButton.OutlinedMedium(
      onClick = {
        navController.navigate(SubscriptionPaymentSourceFragmentDirections.actionSubscriptionPaymentSourceFragmentToAddPaymentSourceSelectionFragment(paymentSourceFlow
            = PaymentSourceFlow.WALLET, originFragment = paymentOverviewDeepLink))
      },
      text = stringResource(R.string.subscription_payment_method_button_add_payment_source),
      modifier = Modifier.fillMaxWidth(),
      iconRes = R.drawable.ic_plus,
    )
  }
}

@Composable
public fun SubscriptionPaymentSourceScreen(
  viewModel: SubscriptionPaymentSourcesViewModel,
  navController: NavController,
) {
  val selectedSubscription: State<SubscriptionDetails?> = viewModel.selectedSubscription
  val loading: State<Boolean> = viewModel.isLoading
  val dialogBuySubscription: State<Boolean> = viewModel.dialogBuySubscription
  // This check runs inside composition. Clearing the flag before navigating stops the next
  // recomposition from navigating a second time.
  if (viewModel.addSubscriptionSuccessful.value) {
    viewModel.addSubscriptionSuccessful.value = false
    // If no subscription is selected, the code passed along is null.
    navController.navigate(SubscriptionPaymentSourceFragmentDirections.actionSubscriptionPaymentSourceFragmentToWalletOverviewFragment(addedSubscriptionCode =
        selectedSubscription.value?.code))
    navController.popBackStack(R.id.walletOverviewFragment, false)
  }
  ShowBaseViewModelErrorDialog(viewModel)
  // The first lambda is the main screen content; the list holds the dialogs drawn by
  // ActionDialogScreen.
  ActionDialogScreen({
    NavigationBarScreen(
      R.string.subscription_payment_method_title,
      { navController.navigateUp() },
      R.drawable.ic_arrow_back,
      isLoading = loading.value,
    ) {
      SubscriptionPaymentSourceContent(viewModel, navController)
    }
  }, listOf<@Composable () -> Unit>({
    // The dialog is composed only while a subscription is selected. Whether it is shown is decided
    // by dialogBuySubscription, and dismissing it or confirming a purchase is passed back to the
    // view model.
    val dialogSubscription: SubscriptionDetails? = selectedSubscription.value
    if (dialogSubscription != null) {
      BuySubscriptionDialog(
        dialogBuySubscription.value,
        viewModel::dismissBuySubscriptionDialog,
        viewModel::buySubscription,
        dialogSubscription,
      )
    }
  }))
}
