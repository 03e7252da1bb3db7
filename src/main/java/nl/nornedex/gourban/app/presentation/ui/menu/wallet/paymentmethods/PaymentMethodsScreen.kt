/*
 * Builds the Compose screen for choosing how to pay for a selected package. PaymentMethodsScreen
 * reads state and event streams from PaymentMethodsViewModel, handles navigation and browser
 * redirects, and wraps the content in a dialog host with a purchase confirmation dialog.
 * PaymentMethodContent renders the scrollable body: the default payment source, if there is one
 * and it isn't hidden, followed by the top-up methods. Taps on a source or method go back to the
 * view model, which replies through state flags and emitted events.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import java.util.Locale

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components.PaymentSourceItem
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.TopUpBalanceMethod
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.TopUpBalanceMethods
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.context.openChromeIntent

@Composable
fun PaymentMethodsScreen(
    viewModel: PaymentMethodsViewModel,
    navController: NavController
) {
    // Delegating with by reads the state's value, so a change to the default source, the dialog
    // flag or the loading flag recomposes this screen.
    val defaultPaymentSource by viewModel.defaultPaymentSource
    // The package is read directly, and originalPrice is formatted from its price and currency on
    // every composition.
    val selectedPackage = viewModel.selectedPackage
    val dialogBuyPackage by viewModel.dialogBuyPackage
    val loadingForPurchase by viewModel.isLoadingForPurchase
    val originalPrice = selectedPackage.price.formatPrice(selectedPackage.currency)
    // These two are kept as state holders rather than delegated because the screen writes
    // paymentSuccessful back and reads balanceTopUpSuccessful through value.
    val paymentSuccessful = viewModel.paymentSuccessful
    val balanceTopUpSuccessful = viewModel.balanceTopUpSuccessful
    // Label of the default payment source shown in the purchase confirmation dialog
    val paymentMethod = when (defaultPaymentSource?.type) {
        // Credit card and PayPal get localized labels. Any other type falls back to its enum name
        // lowercased with Locale.ROOT, so a type named BANK_LINK would show as bank_link. With no
        // default source, the elvis yields "".
        PaymentSourceType.CREDIT_CARD -> stringResource(R.string.buy_package_payment_method_confirmation_credit_card)
        PaymentSourceType.PAYPAL -> stringResource(R.string.buy_package_payment_method_confirmation_paypal)
        else -> defaultPaymentSource?.type?.name?.lowercase(Locale.ROOT)
    } ?: ""
    val context = LocalContext.current
    // collect handles the events in an effect of this composition, so the screen composes on after
    // it; each emitted URL opens in the browser.
    viewModel.redirectUrl.collect {
        context.openChromeIntent(it)
    }
    // The flag is cleared before navigating so that a later recomposition does not navigate a
    // second time. packagePaymentRedirect is passed as the string "true".
    if (paymentSuccessful.value) {
        paymentSuccessful.value = false
        navController.navigate(
            PaymentMethodsFragmentDirections.actionPaymentMethodsFragmentToWalletOverviewFragment(
                packagePaymentRedirect = "true",
                packagePaymentType = selectedPackage.packageType.name,
                packageValueRedirect = balanceTopUpSuccessful.value
            )
        )
    }
    // Each emitted event navigates to the banks screen, carrying the selected package together
    // with the event's branchId and payment method.
    viewModel.onRedirectToPaymentMethod.collect {
        navController.navigate(
            PaymentMethodsFragmentDirections.actionPaymentMethodsFragmentToPaymentBanksFragment(
                rentalPackage = selectedPackage,
                branchId = it.branchId,
                paymentMethod = it.paymentMethod
            )
        )
    }
    // The back arrow pops the back stack, and the purchase loading flag is shown by the navigation
    // bar.
    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.buy_package_payment_method_title,
                onClick = { navController.popBackStack() },
                iconRes = R.drawable.ic_arrow_back,
                isLoading = loadingForPurchase,
                content = {
                    PaymentMethodContent(viewModel = viewModel)
                },
            )
        },
        dialogs = listOf<@Composable () -> Unit>({
            // Visibility follows dialogBuyPackage. Dismissing writes false straight into the view
            // model's state, while confirming hands off to confirmPurchase.
            PaymentDialog(
                dialog = dialogBuyPackage,
                onConfirm = viewModel::confirmPurchase,
                onDismiss = {
                    viewModel.dialogBuyPackage.value = false
                },
                originalPrice = originalPrice,
                paymentMethod = paymentMethod
            )
        }),
    )
    // Composed after the dialog host, so view-model errors appear on top of this screen.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)
}

@Composable
private fun PaymentMethodContent(
    viewModel: PaymentMethodsViewModel,
) {
    val defaultPaymentSource by viewModel.defaultPaymentSource
    // The IDEAL title is resolved in the current locale and lowercased, then passed along with
    // every top-up method click.
    val iDeal = stringResource(TopUpBalanceMethod.IDEAL.title).lowercase()
    val scrollState = rememberScrollState()
    val turkeyAsBillableBranch = viewModel.isTurkeyAsBillableBranch

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            modifier = Modifier.padding(horizontal = 24.dp)
        ) {
            // Hide a default PayPal source when Turkey is the billable branch
            if (defaultPaymentSource != null && !(defaultPaymentSource?.type == PaymentSourceType.PAYPAL && turkeyAsBillableBranch.value)) {
                Text(
                    text = stringResource(R.string.buy_package_payment_method_title),
                    style = nl.nornedex.gourban.app.presentation.theme.typography.h1
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The !! depends on the null check in the enclosing if.
                PaymentSourceItem(
                    paymentSource = defaultPaymentSource!!,
                    onClick = viewModel::onSourceClick,
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
        // This section is shown whether or not a default source is displayed above it.
        Text(
            text = stringResource(R.string.buy_package_payment_method_section_other_sources_title),
            style = nl.nornedex.gourban.app.presentation.theme.typography.h1,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Each method tap forwards the chosen method plus the lowercased iDeal label to
        // onTopUpMethodClick.
        TopUpBalanceMethods { method ->
            viewModel.onTopUpMethodClick(method, iDeal)
        }
    }
}
