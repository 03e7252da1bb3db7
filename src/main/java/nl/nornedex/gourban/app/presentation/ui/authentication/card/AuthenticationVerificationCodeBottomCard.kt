/*
 * Renders the bottom card where the user types the SMS code. It shows a login or registration
 * title, the number the code went to, the code field, a resend button with a countdown, and back
 * and continue buttons. Everything shown is read from AuthenticationViewModel state and every
 * action goes back to the view model, so the card keeps no state of its own. The system back
 * gesture leads to the same place as the back button.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication.card

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState

@Composable
fun AuthenticationVerificationCodeBottomCard(viewModel: AuthenticationViewModel) {
    // These by delegates read State values, so the card recomposes whenever any of them changes.
    val loading by viewModel.isSignUpPhoneLoading
    val resendLoading by viewModel.isRequestPhoneVerificationCodeLoading
    val code by viewModel.code
    val validationState by viewModel.codeFieldValidationState
    val countdown by viewModel.resendCountdown
    val country by viewModel.selectedCountry
    val phoneNumber by viewModel.phoneNumber

    Card(shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)) {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Top) {
            Text(
                text = stringResource(
                    when (viewModel.authenticationFlow) {
                        AuthenticationFlow.LOGIN -> R.string.login_phone_verification_header_title
                        AuthenticationFlow.REGISTRATION -> R.string.registration_phone_verification_header_title
                    }
                ), style = typography.h1
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The number is built as a plus, then the country code, then the typed digits: code 31
            // with 612345678 gives +31612345678.
            Text(
                text = stringResource(R.string.verification_code_sent_to, "+${country.countryCode}$phoneNumber"),
                style = typography.body1.copy(color = neutral70)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // NumberPassword asks for a numeric keyboard. Any state other than VALID marks the
            // field as wrong. INVALID gets its own message, and every other non-valid state falls
            // back to the empty-field message.
            PrimaryTextField(
                value = code,
                hint = stringResource(R.string.field_verification_code_hint),
                onValueChange = viewModel::onCodeValueChanged,
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.NumberPassword,
                isError = validationState != FieldValidationState.VALID,
                errorMessageRes = if (validationState == FieldValidationState.INVALID) R.string.field_verification_code_error_invalid
                else R.string.field_verification_code_error_empty,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // While countdown is non-null the button shows the remaining count and stays disabled.
            // It is also disabled while a resend request is loading.
            CustomButton.TertiarySmall(
                onClick = viewModel::onResendClicked,
                text = countdown?.let { stringResource(R.string.verification_code_resend_countdown, it) }
                    ?: stringResource(R.string.verification_code_resend),
                enabled = countdown == null && !resendLoading,
                isLoading = resendLoading,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                // Back is disabled while signing in and takes 30% of the row; continue fills the
                // rest through weight(1f).
                CustomButton.Secondary(
                    onClick = viewModel::showPhoneNumberState,
                    text = stringResource(R.string.button_back),
                    enabled = !loading,
                    modifier = Modifier.fillMaxWidth(0.3f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Nothing is passed to signInPhone, so it works from the code already stored in
                // the view model through onCodeValueChanged.
                CustomButton.Primary(
                    onClick = viewModel::signInPhone,
                    text = stringResource(R.string.button_continue),
                    iconRes = R.drawable.ic_arrow_forward,
                    isLoading = loading,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
    // Takes the system back press while this card is composed and returns to the phone-number
    // state instead of leaving the screen.
    BackHandler { viewModel.showPhoneNumberState() }
}
