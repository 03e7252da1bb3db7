/*
 * Registration page that asks for the address, with four text fields bound to the page's view
 * model and a continue button. The view model holds each field's text and validation state and
 * handles continue through onClickContinue. Each next-page event the model sends moves the shared
 * chapter flow forward, and errors appear through the model's error dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.address

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.koin.androidx.compose.getViewModel

/**
 * When no model is passed, Koin supplies one through getViewModel.
 */
@Composable
fun RegistrationAccountAddressPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    isAnimated: Boolean = false,
    isVisible: Boolean,
    model: RegistrationAccountAddressViewModel = getViewModel()
) {
    // Each next-page event from this page's model is turned into a page change on the chapters
    // view model.
    model.navigateToNextPageEvent.collect { registrationChaptersViewModel.navigateToNextPage() }
    ShowBaseViewModelErrorDialog(model)

    ChapterAnimatedPage(isVisible, isAnimated) {
        // The button is disabled while the model is loading, so continue cannot be sent again
        // before the previous attempt ends.
        ScrollableFormComponent(
            onClickFormButton = { model.onClickContinue() },
            stringRes = R.string.button_continue,
            enabled = !model.isLoading.value,
            iconRes = R.drawable.ic_arrow_forward,
        ) {
            Spacer(Modifier.height(24.dp))
            Text(text = stringResource(R.string.registration_address_header_title), style = Typography.h1)
            Spacer(Modifier.height(8.dp))
            Text(text = stringResource(R.string.registration_address_header_subtitle), style = Typography.body1.copy(color = Neutral70))
            // The fields appear in the order postcode, house number, street, city, and each pairs
            // its text, validation state and change handler from the model.
            AddressField(model.postcode, model.postcodeFieldValidationState, model::onPostcodeValueChanged, R.string.field_postcode_title, R.string.field_postcode_hint, R.string.field_postcode_error_empty)
            AddressField(model.houseNumber, model.houseNumberFieldValidationState, model::onHouseNumberValueChanged, R.string.field_house_number_title, R.string.field_house_number_hint, R.string.field_house_number_error_empty)
            AddressField(model.street, model.streetFieldValidationState, model::onStreetValueChanged, R.string.field_street_title, R.string.field_street_hint, R.string.field_street_error_empty)
            AddressField(model.city, model.cityFieldValidationState, model::onCityValueChanged, R.string.field_city_title, R.string.field_city_hint, R.string.field_city_error_empty)
        }
    }
}

/**
 * One labelled field with 24dp of space above it; both the value and the state are read here, so a
 * change to either recomposes the field.
 */
@Composable
private fun AddressField(
    value: MutableState<String>,
    state: MutableState<FieldValidationState>,
    onValueChange: (String) -> Unit,
    @StringRes title: Int,
    @StringRes hint: Int,
    @StringRes error: Int
) {
    Spacer(Modifier.height(24.dp))
    // Any state other than VALID shows the error, so EMPTY and INVALID both display the given
    // message, which for every field here is the empty-field text.
    PrimaryTextField(
        value = value.value,
        hint = stringResource(hint),
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        isError = state.value != FieldValidationState.VALID,
        errorMessageRes = error,
        labelRes = title,
    )
}
