/*
 * Builds the payment step of registration: a section for adding a payment source, then either a
 * balance top-up section or, when no packages are available, only a help button. The add-source
 * section runs on its own Koin-provided view model. The package list is read from the payment view
 * model. Help, top-up and add-success actions all go to the chapters view model. The whole column
 * sits inside the chapter animation, so the caller controls visibility and the enter animation.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.title.IconTitleHeadingTwo
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionContent
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun RegistrationPaymentOptionsPage(
    viewModel: RegistrationChaptersViewModel,
    paymentViewModel: RegistrationPaymentViewModel,
    animateEnter: Boolean = false,
    visible: Boolean
) {
    val scrollState = rememberScrollState()
    // Reading through the delegate makes the page recompose whenever the packages state changes.
    // This is what switches between the top-up section and the help-only layout.
    val packages by paymentViewModel.packages
    val context = LocalContext.current
    // The location client is built lazily, so it is created only if the parameters lambda below is
    // actually evaluated.
    val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(context) }
    val deeplink = stringResource(R.string.registration_deeplink)
    // Parameters are passed by position: flow, a null slot, deeplink string, then location client.
    // Their order must match the view model's Koin definition, or resolution picks the wrong
    // values.
    val addPaymentViewModel = getViewModel<AddPaymentSourceSelectionViewModel>(parameters = {
        parametersOf(PaymentSourceFlow.REGISTRATION, null, deeplink, fusedLocationClient)
    })

    ChapterAnimatedPage(visible, animateEnter) {
        // Every successful add is reported as PAY_AS_YOU_GO, since the callback receives no
        // information about which source was chosen.
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            // Add payment source section
            AddPaymentSourceSelectionContent(
                viewModel = addPaymentViewModel,
                onAddPaymentSourceSuccess = { viewModel.onPaymentAddedSuccessfully(PaymentType.PAY_AS_YOU_GO) }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Top up balance section
            if (packages.isNotEmpty()) {
                // This section is shown only when at least one package exists.
                TopUpBalanceContent(viewModel = viewModel)
            } else {
                // With no packages, the top-up section is left out but the help button stays,
                // pushed to the end edge with the same 24dp inset as the top-up section.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .align(Alignment.End)
                ) {
                    QuestionButton(onClick = { viewModel.showDialogHelp() })
                }
            }
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}

/**
 * Holds no state of its own; every button here forwards to the chapters view model passed in.
 */
@Composable
private fun TopUpBalanceContent(
    viewModel: RegistrationChaptersViewModel,
) {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        IconTitleHeadingTwo(
            titleRes = R.string.registration_payment_options_top_up_balance_title,
            iconRes = R.drawable.ic_wallet,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.registration_payment_options_top_up_balance_subtitle),
            style = typography.body1.copy(color = neutral70),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Alignment.End here overrides the column's Start alignment for this child only, placing
        // the help button at the right in left-to-right layouts.
        Box(modifier = Modifier.align(Alignment.End)) {
            QuestionButton(onClick = { viewModel.showDialogHelp() })
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Pressing only calls onAddBalancePressed; whatever follows is decided by the chapters
        // view model.
        CustomButton.Primary(
            onClick = { viewModel.onAddBalancePressed() },
            text = stringResource(R.string.registration_payment_options_top_up_balance_button),
            iconRes = R.drawable.ic_arrow_forward,
        )
    }
}
