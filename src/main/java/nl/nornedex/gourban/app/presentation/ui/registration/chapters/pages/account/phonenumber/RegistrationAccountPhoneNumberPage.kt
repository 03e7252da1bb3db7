/*
 * Renders the registration phone-number page and ties it to
 * RegistrationAccountPhoneNumberViewModel and the chapter flow. The outer composable listens for
 * the model's navigateToNextPageEvent, which advances the chapters. It also shows the model's
 * error dialog and wraps the form in a ChapterAnimatedPage driven by visible and reverse.
 * PageContent reads the model's State holders and passes their values to PhoneNumberTextField.
 * Edits and country choices flow back into the model, while the form button calls onClickContinue.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.textfield.PhoneNumberTextField
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersFragment
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import org.koin.androidx.compose.getViewModel

/**
 * The model defaults to a Koin-provided instance, and visible and reverse only drive the page
 * animation.
 */
@Composable
fun RegistrationAccountPhoneNumberPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    reverse: Boolean = false,
    visible: Boolean,
    model: RegistrationAccountPhoneNumberViewModel = getViewModel(),
    fragment: RegistrationChaptersFragment,
    navController: NavController,
) {
    // This keeps the State object itself, so reading loading.value below makes the button follow
    // isLoading on recomposition.
    val loading = model.isLoading
    // Each event the model sends after saving the number advances the registration chapters to the
    // next page.
    model.navigateToNextPageEvent.collect {
        registrationChaptersViewModel.navigateToNextPage()
    }
    ShowBaseViewModelErrorDialog(model)
    ChapterAnimatedPage(
        visible = visible,
        reverse = reverse,
    ) {
        // The button is disabled while isLoading is true, so repeated taps cannot start another
        // onClickContinue during a pending request.
        ScrollableFormComponent(
            onClickFormButton =
                {
                    model.onClickContinue()
                },
            stringRes = R.string.button_continue,
            enabled = !loading.value,
            iconRes = R.drawable.ic_arrow_forward,
            // custom layout
            content = {
                PageContent(model, fragment, navController)
            },
        )
    }
}

@Composable
private fun PageContent(
    model: RegistrationAccountPhoneNumberViewModel,
    fragment: RegistrationChaptersFragment,
    navController: NavController,
) {
    // These are the model's State holders, read with .value below so changes to them recompose
    // this content.
    val phoneNumber = model.phoneNumber
    val phoneNumberFieldValidationState = model.phoneNumberFieldValidationState
    val selectedCountry = model.selectedCountry

    // title
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        stringResource(id = R.string.registration_phone_number_header_title),
        style = typography.h1,
    )

    // subtitle
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        stringResource(id = R.string.registration_phone_number_header_subtitle),
        style = typography.body1.copy(color = neutral70),
    )

    // textfield
    Spacer(modifier = Modifier.height(32.dp))
    // The arguments are, in order: the current text, the edit callback, the validation state, the
    // selected country and the picker callback. The chosen country from showCountryPicker is
    // written back through setSelectedCountry.
    PhoneNumberTextField(
        phoneNumber.value,
        {
            model.onPhoneNumberValueChanged(it)
        },
        phoneNumberFieldValidationState.value,
        selectedCountry.value,
        {
            // open country picker
            showCountryPicker(fragment, navController) { country ->
                model.setSelectedCountry(country)
            }
        },
        Modifier.fillMaxWidth(),
    )
}
