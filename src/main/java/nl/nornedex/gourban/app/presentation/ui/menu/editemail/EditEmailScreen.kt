/*
 * Shows a form for changing the user's email address and newsletter opt-in, with all field values
 * held in EditEmailViewModel. The screen asks the view model to load the current user once, then
 * reads and writes that model's state as the user types, flips the switch or presses save. When
 * the update-success event is received, it navigates back, and view model errors are shown in a
 * shared dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editemail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.FieldValidationState

@Composable
fun EditEmailScreen(viewModel: EditEmailViewModel, navController: NavController) {
    // The constant key makes this effect run once when the screen enters composition, not on
    // recompositions, so the user is loaded only once per visit.
    LaunchedEffect(true) {
        viewModel.getUser()
    }

    // Navigation back happens only through this event, which the view model sends after a
    // successful update.
    viewModel.updateUserSuccessEvent.collect {
        navController.navigateUp()
    }

    ShowBaseViewModelErrorDialog(viewModel)

    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(id = R.string.account_details_edit_header),
            style = typography.h1,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The field shows an error for any state other than VALID. The message is the empty-field
        // text only when the state is EMPTY, and the invalid-format text otherwise.
        val emailFieldValidationState = viewModel.emailFieldValidationState.value
        PrimaryTextField(
            value = viewModel.email.value,
            hint = stringResource(id = R.string.field_email_hint),
            onValueChange = { viewModel.onEmailValueChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Email,
            isError = emailFieldValidationState != FieldValidationState.VALID,
            errorMessageRes = if (emailFieldValidationState == FieldValidationState.EMPTY) R.string.field_email_error_empty else R.string.field_email_error_invalid,
            labelRes = R.string.field_email_title,
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the text take the width left over after the spacer and switch, so
            // long text wraps instead of pushing the switch off screen.
            Text(
                text = stringResource(id = R.string.registration_email_opt_in_text),
                modifier = Modifier.weight(1f),
                style = typography.body1.copy(color = neutral70)
            )
            Spacer(modifier = Modifier.width(24.dp))
            PrimarySwitch(
                checked = viewModel.receiveNewsletter.value,
                onCheckedChange = { viewModel.onReceiveNewsletterCheckedChange(it) },
            )
        }

        // This weighted spacer takes the remaining vertical space in the column, pushing the save
        // button to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        CustomButton.Primary(
            onClick = { viewModel.updateUser() },
            text = stringResource(id = R.string.account_details_edit_button_save),
            isLoading = viewModel.isLoading.value,
        )
    }

}
