/*
 * Renders the terms acceptance form and reads the view model's loading flag, loaded terms, two
 * accept flags and error flag through Compose state delegates, so any change to them recomposes
 * this screen. The header wording depends on whether the terms were never accepted or have been
 * updated. Each of the two rows pairs a link with a switch, and every toggle goes straight to a
 * view model handler. The accept button calls onClickContinue, and the view model alone decides
 * whether the not-accepted error shows under the rows.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions
import nl.nornedex.gourban.app.presentation.components.error.ErrorText
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.text.TextWithHighlight
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun TermsContent(
    viewModel: TermsViewModel,
    termsFlow: TermsFlow,
    onTermsClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onBackClick: (() -> Unit)? = null
) {
    // Each delegated read fetches the current state value, and reading it here subscribes this
    // composable to that state.
    val isLoading by viewModel.isLoading
    val termsAndConditions: TermsAndConditions? by viewModel.termsAndConditions
    val termsAccepted: Boolean by viewModel.termsAccepted
    val privacyPolicyAccepted: Boolean by viewModel.privacyPolicyAccepted
    val showTermsNotAcceptedError: Boolean by viewModel.showTermsNotAcceptedError

    // The error dialog is handled by a shared component that reads the view model directly, so
    // this screen passes no error state of its own.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)

    // The button is disabled while isLoading is true, which stops a second continue tap while a
    // request is still running.
    ScrollableFormComponent(
        onClickFormButton = { viewModel.onClickContinue() },
        stringRes = R.string.button_accept,
        enabled = !isLoading
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = if (termsFlow == TermsFlow.NOT_ACCEPTED) {
                stringResource(id = R.string.terms_and_conditions_header_title)
            } else {
                stringResource(id = R.string.terms_and_conditions_header_updated_title)
            },
            style = typography.h1
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = if (termsFlow == TermsFlow.NOT_ACCEPTED) {
                stringResource(id = R.string.terms_and_conditions_header_subtitle)
            } else {
                stringResource(id = R.string.terms_and_conditions_header_updated_subtitle)
            },
            style = typography.body1.copy(color = neutral70)
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Terms and conditions link with its accept switch
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1f gives the text all of the row's width left over after the spacer and
            // switch, so long titles wrap instead of pushing the switch off screen.
            TextWithHighlight(
                stringResource(id = R.string.terms_and_conditions_terms_title),
                stringResource(id = R.string.terms_and_conditions_terms_title_suffix),
                termsAndConditions?.termsAndConditionsUrl ?: "",
                onTermsClicked,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The switch keeps no state of its own, so it only flips when the view model updates
            // termsAccepted after onTermsCheckedChange.
            PrimarySwitch(
                checked = termsAccepted,
                onCheckedChange = viewModel::onTermsCheckedChange
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Privacy policy link with its accept switch
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextWithHighlight(
                stringResource(id = R.string.terms_and_conditions_privacy_policy_title),
                stringResource(id = R.string.terms_and_conditions_privacy_policy_title_suffix),
                termsAndConditions?.privacyGuidelinesUrl ?: "",
                onPrivacyPolicyClicked,
                Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(16.dp))
            PrimarySwitch(
                checked = privacyPolicyAccepted,
                onCheckedChange = viewModel::onPrivacyPolicyCheckedChange
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Whether this shows depends only on showTermsNotAcceptedError, and nothing on this screen
        // clears it.
        ErrorText(showTermsNotAcceptedError, R.string.terms_and_conditions_error_not_accepted)
    }
}
