/*
 * Shows the bottom card where the user enters a phone number for login or registration. The `by`
 * delegates read the view model's phone number, validation state, selected country and loading
 * flag, so the card recomposes whenever one of them changes. The header texts are chosen from the
 * authentication flow. Typing and clicks are handed back to the view model through handler
 * objects, and the system back press returns to the start component.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.textfield.PhoneNumberTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel

@Composable
fun AuthenticationPhoneNumberBottomCard(viewModel: AuthenticationViewModel, navController: NavController) {
    // Read without `by`, so this is a plain value; the two `when` expressions below have no else
    // branch, so any new AuthenticationFlow value needs a branch in each of them.
    val flow = viewModel.authenticationFlow
    // One loading flag drives both buttons: it disables Back and is passed to Continue as
    // isLoading.
    val loading by viewModel.isRequestPhoneVerificationCodeLoading
    val phoneNumber by viewModel.phoneNumber
    val validationState by viewModel.phoneNumberFieldValidationState
    val country by viewModel.selectedCountry

    // Only the top corners are rounded, by 24dp; the bottom corners stay square.
    Card(
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = when (flow) {
                    AuthenticationFlow.LOGIN -> stringResource(R.string.login_phone_verification_header_title)
                    AuthenticationFlow.REGISTRATION -> stringResource(R.string.registration_phone_verification_header_title)
                }, style = typography.h1
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = when (flow) {
                    AuthenticationFlow.LOGIN -> stringResource(R.string.login_phone_verification_header_subtitle)
                    AuthenticationFlow.REGISTRATION -> stringResource(R.string.registration_phone_verification_header_subtitle)
                },
                style = typography.body1.copy(color = neutral70)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The country selector opens the country list through PhoneNumberSubmitHandler with the
            // navController; the Continue button requests the code through ContinueClickHandler.
            PhoneNumberTextField(
                phoneNumber = phoneNumber,
                onPhoneNumberValueChanged = PhoneNumberChangeHandler(viewModel),
                phoneNumberFieldValidationState = validationState,
                country = country,
                onClickCountrySelector = PhoneNumberSubmitHandler(viewModel, navController),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // fillMaxWidth(0.3f) is measured first and takes 30% of the row's width.
                // Continue's weight(1f) then takes what remains after the 8dp spacer. For example,
                // a 300dp row gives Back 90dp, the spacer 8dp and Continue 202dp.
                CustomButton.Secondary(
                    onClick = BackClickHandler(viewModel),
                    text = stringResource(R.string.button_back),
                    enabled = !loading,
                    modifier = Modifier.fillMaxWidth(0.3f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                CustomButton.Primary(
                    onClick = ContinueClickHandler(viewModel),
                    text = stringResource(R.string.button_continue),
                    iconRes = R.drawable.ic_arrow_forward,
                    isLoading = loading,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
    // While this card is composed, the system back press is intercepted and calls
    // showStartComponent directly, without going through BackClickHandler.
    BackHandler {
        viewModel.showStartComponent()
    }
}
