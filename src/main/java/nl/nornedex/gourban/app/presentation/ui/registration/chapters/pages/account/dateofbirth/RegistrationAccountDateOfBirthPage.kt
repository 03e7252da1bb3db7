/*
 * Renders the date-of-birth registration step and connects it to its view model. The top-level
 * composable reads the loading state, passes next-page events on to the chapters view model, shows
 * the base error dialog and wraps the form in an animated chapter page. PageContent reads the view
 * model's state holders and draws a read-only date field that opens a picker, plus an
 * age-disclaimer row with a ground-rules link and a switch. Input reaches the view model only
 * through its callbacks. The continue button calls onClickContinue and is disabled while loading.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.dateofbirth

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.location.FusedLocationProviderClient
import com.lokalise.sdk.LokaliseResources

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ErrorText
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.text.TextWithHighlight
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.context.showDatePicker

import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun RegistrationAccountDateOfBirthPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    animated: Boolean = false,
    visible: Boolean,
    fusedLocationProviderClient: FusedLocationProviderClient,
    model: RegistrationAccountDateOfBirthViewModel = getViewModel {
        // Koin resolves the view model with the location client as a construction parameter; a
        // caller can pass its own model instead.
        parametersOf(fusedLocationProviderClient)
    }
) {

    // Delegated read, so the page recomposes when loading changes and the continue button is
    // re-enabled or disabled to match.
    val loading by model.isLoading

    // Navigate to the next page when the view model signals it
    model.navigateToNextPageEvent.collect {
        // The page does not advance by itself; moving on is left to the chapters view model, which
        // owns page order.
        registrationChaptersViewModel.navigateToNextPage()
    }

    ShowBaseViewModelErrorDialog(viewModel = model)

    // The animated flag is passed as reverse, so it picks the direction of the transition, not
    // whether one runs.
    ChapterAnimatedPage(visible = visible, reverse = animated) {
        ScrollableFormComponent(
            onClickFormButton = { model.onClickContinue() },
            stringRes = R.string.button_continue,
            enabled = !loading,
            iconRes = R.drawable.ic_arrow_forward,
        ) {
            PageContent(model)
        }
    }
}

@Composable
private fun PageContent(model: RegistrationAccountDateOfBirthViewModel) {
    val context = LocalContext.current

    // These are state holders read through .value below, so reads inside the composables track
    // their changes.
    val branchId = model.branchId
    val dateOfBirth = model.dateOfBirth
    val dateOfBirthFieldValidationState = model.dateOfBirthFieldValidationState
    val ageDisclaimerAccepted = model.ageDisclaimerAccepted

    val showAgeDisclaimerNotAcceptedError = model.showAgeDisclaimerNotAcceptedError

    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.registration_birthdate_header_title),
        style = typography.h1
    )

    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.registration_birthdate_header_subtitle),
        style = typography.body1.copy(color = neutral70)
    )

    Spacer(modifier = Modifier.height(24.dp))
    // Because onValueChange ignores input and the field is disabled, the date can only change
    // through the picker callback in the clickable modifier.
    PrimaryTextField(
        value = dateOfBirth.value,
        hint = stringResource(R.string.field_birthdate_hint),
        // The field only opens a picker on click, typed input is ignored
        onValueChange = {},
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { context.showDatePicker({ model.onDateOfBirthValueChanged(it) }) }
            ),
        isError = dateOfBirthFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = if (dateOfBirthFieldValidationState.value == FieldValidationState.EMPTY) {
            // EMPTY gets its own message; every other state uses the invalid message, which is
            // shown only when isError is true, meaning the state is not VALID.
            R.string.field_birthdate_error_empty
        } else {
            R.string.field_birthdate_error_invalid
        },
        labelRes = R.string.field_birthdate_title,
        enabled = false
    )

    Spacer(modifier = Modifier.height(40.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The key is built from the branch id, so branch 3 looks up "ground_rules.branch_3.url"; a
        // missing value becomes an empty string through orEmpty.
        val ageDisclaimerLinkText =
            LokaliseResources(LocalContext.current).getString("ground_rules.branch_${branchId.value}.url").orEmpty()

        TextWithHighlight(
            modifier = Modifier.weight(1f, false),
            textWithPlaceholder = stringResource(R.string.registration_birthdate_age_disclaimer_title),
            highlight = stringResource(R.string.registration_birthdate_age_disclaimer_ground_rules_highlight),
            onClickHighlight = {
                if (ageDisclaimerLinkText.isNotBlank()) {
                    // Guarded by the blank check, so a branch without a configured link makes the
                    // highlight do nothing instead of starting a view intent with an empty URI.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ageDisclaimerLinkText)))
                }
            },
            url = ageDisclaimerLinkText
        )

        Spacer(modifier = Modifier.width(16.dp))

        // The switch only mirrors ageDisclaimerAccepted; each toggle is sent to the view model,
        // which decides the new checked value.
        PrimarySwitch(
            checked = ageDisclaimerAccepted.value,
            onCheckedChange = { model.onAgeDisclaimerCheckedChange(it) }
        )
    }

    Spacer(modifier = Modifier.height(8.dp))
    // Visibility comes from the view model flag, which is separate from the switch state, so the
    // error shows only when the view model sets it.
    ErrorText(
        showAgeDisclaimerNotAcceptedError.value,
        R.string.registration_birthdate_age_disclaimer_error_not_accepted
    )
}
