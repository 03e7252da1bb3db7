/*
 * Compose UI for choosing how to add a payment source: PayPal or credit card. The outer screen
 * wraps the content in a navigation bar whose back icon pops the navigation stack and whose
 * loading indicator follows the view model's isLoading state. The content reads the flow, the
 * branch flag and the business account id from the view model, and picks its header and rows from
 * them. The PayPal row reports clicks to the view model. The credit card row starts a separate
 * activity, and only an OK result from that activity calls onAddPaymentSourceSuccess.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.title.IconTitleHeadingTwo
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.PaymentListItem
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardActivity
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.openChromeIntent

@Composable
fun AddPaymentSourceSelectionScreen(
    navController: NavController,
    onAddPaymentSourceSuccess: () -> Unit,
    viewModel: AddPaymentSourceSelectionViewModel
) {
    // Delegated read, so the screen recomposes whenever the view model's loading state changes.
    val isLoading by viewModel.isLoading

    NavigationBarScreen(
        title = R.string.add_payment_source_selection_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = isLoading
    ) {
        AddPaymentSourceSelectionContent(
            onAddPaymentSourceSuccess = onAddPaymentSourceSuccess,
            viewModel = viewModel,
        )
    }
}

@Composable
fun AddPaymentSourceSelectionContent(
    onAddPaymentSourceSuccess: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AddPaymentSourceSelectionViewModel
) {
    // Shows the view model's errors as a dialog over this content.
    ShowBaseViewModelErrorDialog(viewModel)
    val context = LocalContext.current
    val isTurkeyAsBillableBranch by viewModel.isTurkeyAsBillableBranch
    // Each value received from redirectToUrlEvent is passed as the target to openChromeIntent on
    // the current context.
    viewModel.redirectToUrlEvent.collect {
        context.openChromeIntent(it)
    }
    // For example, BUSINESS gets the business header and REGISTRATION gets the registration
    // header. Every other flow falls back to the generic header.
    val titleStringId =
        when (viewModel.paymentSourceFlow) {
            PaymentSourceFlow.BUSINESS -> R.string.business_create_organization_payment_source_header
            PaymentSourceFlow.REGISTRATION -> R.string.registration_payment_options_header_title
            else -> R.string.add_payment_source_selection_header
        }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp)
        ) {
            Text(
                text = stringResource(titleStringId),
                modifier = Modifier.padding(top = 24.dp),
                style = typography.h1
            )
            // Only the registration flow adds the subtitle and the pay-as-you-go block, placed
            // between the header and the spacer.
            if (viewModel.paymentSourceFlow == PaymentSourceFlow.REGISTRATION) {
                RegistrationPaymentInfo()
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The PayPal row and its divider appear only while isTurkeyAsBillableBranch is false.
            // Otherwise, credit card is the only option listed.
            if (isTurkeyAsBillableBranch.not()) {
                PaymentListItem(
                    drawableRes = R.drawable.ic_paypal,
                    textRes = R.string.payment_sources_paypal_title,
                    onClick = { viewModel.onAddPayPalClick() },
                )
                Divider(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = dividerColor
                )
            }
            // The view model's click handler is passed as a function reference, so the view model
            // is notified on each credit card click before the activity is launched.
            CreditCardPaymentSourceItem(onAddPaymentSourceSuccess, viewModel.paymentSourceFlow, viewModel.businessAccountId, viewModel::onAddCreditCardClick, viewModel.originFragment)
            Divider(
                modifier = Modifier.padding(horizontal = 24.dp),
                color = dividerColor
            )
        }
    }
}

@Composable
fun CreditCardPaymentSourceItem(
    onAddPaymentSourceSuccess: () -> Unit,
    paymentSourceFlow: PaymentSourceFlow,
    businessAccountId: Int? = null,
    onAddCreditCardClick: (() -> Unit)? = null,
    originFragment: String,
) {
    val context = LocalContext.current

    // The launcher is registered once and kept across recompositions. Only RESULT_OK counts as
    // success, so a cancelled or otherwise finished activity changes nothing here.
    val addCreditCardLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            onAddPaymentSourceSuccess()
        }
    }

    // On click, the optional callback runs first. The flow, the possibly null business account id
    // and the origin are then put on the intent under the keys shown, and the activity is
    // launched. After that, the slide-in-from-bottom transition is applied, which is skipped if no
    // activity can be found from the context.
    PaymentListItem(
        drawableRes = R.drawable.ic_placeholder_creditcard,
        textRes = R.string.payment_sources_credit_card_title,
        onClick = {
            onAddCreditCardClick?.invoke()
            val intent = Intent(context, AddPaymentSourceCreditCardActivity::class.java)
            intent.putExtra("payment_source_flow_intent_id", paymentSourceFlow)
            intent.putExtra("payment_source_business_account_id", businessAccountId)
            intent.putExtra("ORIGIN_FRAGMENT_INTENT_ID", originFragment)
            addCreditCardLauncher.launch(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        }
    )
}

/**
 * Static registration-only block. Its 8, 36 and 12 dp spacers separate the subtitle, the
 * pay-as-you-go heading and its description.
 */
@Composable
fun RegistrationPaymentInfo() {
    Spacer(Modifier.height(8.dp))

    Text(
        text = stringResource(R.string.registration_payment_options_header_subtitle),
        style = typography.body1.copy(color = neutral70),
    )

    Spacer(Modifier.height(36.dp))

    IconTitleHeadingTwo(
        titleRes = R.string.registration_payment_options_pay_as_you_go_title,
        iconRes = R.drawable.ic_pay_as_you_go,
    )

    Spacer(Modifier.height(12.dp))

    Text(
        text = stringResource(R.string.registration_payment_options_pay_as_you_go_subtitle),
        style = typography.body1.copy(color = neutral70),
    )
}
