/*
 * Builds the Compose screen for adding a credit card as a payment source, driven by state held in
 * AddPaymentSourceCreditCardViewModel. The outer composable handles results and side effects: it
 * finishes the activity with RESULT_OK once the view model reports success, hands each URL from
 * redirectToUrlEvent to openWebIntent, and stacks a help pop-up over the form. The inner
 * composable reads each field's value and validation state, sends every edit to the matching view
 * model handler, and picks each field's error text from its validation state. Both the help button
 * and the continue button call back into the same view model, so the form itself holds no state of
 * its own.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.HelpPopUpCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.openWebIntent

@Composable
fun AddPaymentSourceCreditCardScreen(viewModel: AddPaymentSourceCreditCardViewModel) {
    val context = LocalContext.current

    val addPaymentSourceSuccess = viewModel.addPaymentSourceSuccess
    val dialogHelp = viewModel.dialogHelp

    // Errors raised through the view model's base error handling are shown as a dialog on top of
    // everything composed below.
    ShowBaseViewModelErrorDialog(viewModel)

    // This check runs again on each recomposition while the flag is true. setResult comes before
    // finish so the calling activity receives RESULT_OK. If getActivity returns null, the safe
    // calls skip both steps and the screen stays open.
    if (addPaymentSourceSuccess.value) {
        context.getActivity()?.setResult(Activity.RESULT_OK)
        context.getActivity()?.finish()
    }

    // Each emitted URL is passed to openWebIntent with the current context.
    viewModel.redirectToUrlEvent.collect { url ->
        context.openWebIntent(url)
    }

    // The form goes in the content slot and the help pop-up in the dialogs list. The pop-up is
    // composed every time and is shown or hidden only through the view model's dialogHelp flag.
    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.add_payment_source_credit_card_title,
                onClick = NavigateBackAction(context),
                iconRes = R.drawable.ic_close
            ) {
                AddPaymentSourceCreditCardContent(viewModel)
            }
        },
        dialogs = listOf(
            {
                // Only the close action receives the view model. The FAQ and chat actions receive
                // just the context.
                HelpPopUpCard(
                    onClose = HelpPopUpCloseAction(viewModel),
                    faqOnClick = HelpPopUpLinkAction(context),
                    chatOnClick = HelpPopUpHelpAction(context),
                    isVisible = dialogHelp.value,
                    modifier = Modifier
                        .navigationBarsPadding()
                )
            },
        )
    )
}

@Composable
fun AddPaymentSourceCreditCardContent(
    viewModel: AddPaymentSourceCreditCardViewModel
) {
    val context = LocalContext.current

    // The loading flag is read directly rather than through remember, unlike the field state
    // below.
    val loading = viewModel.isLoading
    // remember keeps the state holders taken from the view model at first composition. The later
    // .value reads are what make each field recompose when its text or validation state changes.
    val accountHolder = remember { viewModel.accountHolder }
    val accountHolderValidationState = remember { viewModel.accountHolderFieldValidationState }
    val cardNumber = remember { viewModel.cardNumber }
    val cardNumberValidationState = remember { viewModel.cardNumberFieldValidationState }

    val expiryDate = remember { viewModel.expiryDate }
    val expiryDateValidationState = remember { viewModel.expiryDateFieldValidationState }
    val securityCode = remember { viewModel.securityCode }
    val securityCodeValidationState = remember { viewModel.securityCodeFieldValidationState }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Header
        Text(
            text = stringResource(R.string.add_payment_source_credit_card_header_title),
            style = typography.h1
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.add_payment_source_credit_card_header_subtitle),
            style = typography.body1.copy(color = neutral70)
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Account holder field
        PrimaryTextField(
            value = accountHolder.value,
            hint = stringResource(R.string.field_credit_card_account_holder_hint),
            onValueChange = { viewModel.onAccountHolderValueChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            keyboardCapitalization = KeyboardCapitalization.Sentences,
            isError = accountHolderValidationState.value != FieldValidationState.VALID,
            errorMessageRes = R.string.field_credit_card_account_holder_error_empty,
            labelRes = R.string.field_credit_card_account_holder_title

            )

        Spacer(modifier = Modifier.height(16.dp))

        PrimaryTextField(
            value = cardNumber.value,
            hint = stringResource(R.string.field_credit_card_card_number_hint),
            onValueChange = { viewModel.onCardNumberValueChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Number,
            isError = cardNumberValidationState.value != FieldValidationState.VALID,
            errorMessageRes = if (cardNumberValidationState.value == FieldValidationState.EMPTY) {
                R.string.field_credit_card_card_number_error_empty
            } else {
                R.string.field_credit_card_card_number_error_invalid
            },
            labelRes = R.string.field_credit_card_card_number_title,
            visualTransformation = CreditCardVisualTransformation
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The expiry date and security code fields share one row. Each has weight 1f, so they
        // split the width left over after the 8dp spacer equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PrimaryTextField(
                value = expiryDate.value,
                hint = stringResource(R.string.field_credit_card_expiry_date_hint),
                onValueChange = { viewModel.onExpiryDateValueChanged(it) },
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Number,
                isError = expiryDateValidationState.value != FieldValidationState.VALID,
                errorMessageRes = if (expiryDateValidationState.value == FieldValidationState.EMPTY) {
                    R.string.field_credit_card_expiry_date_error_empty
                } else {
                    R.string.field_credit_card_expiry_date_error_invalid
                },
                labelRes = R.string.field_credit_card_expiry_date_title,
                visualTransformation = MonthYearVisualTransformation
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The security code has no visual transformation, so it is shown exactly as typed.
            PrimaryTextField(
                value = securityCode.value,
                hint = stringResource(R.string.field_credit_card_security_code_hint),
                onValueChange = { viewModel.onSecurityCodeChanged(it) },
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Number,
                isError = securityCodeValidationState.value != FieldValidationState.VALID,
                errorMessageRes = if (securityCodeValidationState.value == FieldValidationState.EMPTY) {
                    R.string.field_credit_card_security_code_error_empty
                } else {
                    R.string.field_credit_card_security_code_error_invalid
                },
                labelRes = R.string.field_credit_card_security_code_title,
            )
        }

        // Pushes the help button and the continue button to the bottom
        Spacer(modifier = Modifier.weight(1f))

        // The Box is aligned to End within the column, which places the question button at the
        // right edge above the continue button.
        Box(modifier = Modifier.align(alignment = Alignment.End)) {
            // Tapping this only asks the view model to show help. The pop-up then appears through
            // dialogHelp in the outer composable.
            QuestionButton(
                onClick = { viewModel.showDialogHelp() }
            )
        }

        Spacer(
            modifier = Modifier.height(16.dp)
        )

        // Submission goes through onContinueClicked. The button shows its loading state from the
        // view model's isLoading value, which is read on each recomposition.
        CustomButton.Primary(
            onClick = { viewModel.onContinueClicked() },
            text = stringResource(R.string.button_continue),
            isLoading = loading.value
        )
    }
}
