/*
 * Draws an organisation code input: a 24 dp gap, then a full-width text field. Its value and
 * validation state come from the caller, and every edit is passed to the view model's
 * onOrganisationCode.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState

@Composable
fun OrganisationCodeFieldContent(
    organisationCode: String,
    organisationCodeFieldValidationState: FieldValidationState,
    model: JoinBusinessAccountViewModel,
) {
    Spacer(Modifier.height(24.dp))
    // Any validation state other than VALID shows the error message. The keyboard only suggests
    // capitals and does not change what is typed.
    PrimaryTextField(
        value = organisationCode,
        hint = stringResource(R.string.business_join_organization_code_hint),
        onValueChange = model::onOrganisationCode,
        modifier = Modifier.fillMaxWidth(),
        keyboardCapitalization = KeyboardCapitalization.Characters,
        isError = organisationCodeFieldValidationState != FieldValidationState.VALID,
        errorMessageRes = R.string.business_join_organization_code_error,
        labelRes = R.string.business_join_organization_code_title,
    )
}
