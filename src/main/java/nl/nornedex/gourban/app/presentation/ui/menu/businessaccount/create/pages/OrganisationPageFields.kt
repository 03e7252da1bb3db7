/*
 * Lays out the text fields of the two organisation pages of the business-account form. The caller
 * passes each value with its validation state, and every edit goes straight to a view model
 * setter, so the fields keep no state. OrganisationField wraps PrimaryTextField, adding a 16.dp
 * gap above, using the label as the hint as well, and flagging an error for any state other than
 * VALID.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState

@Composable
fun OrganisationPageOneFields(
    organisation: String,
    organisationFieldValidationState: FieldValidationState,
    viewModel: CreateBusinessAccountViewModel,
    email: String,
    emailFieldValidationState: FieldValidationState
) {
    // Page one starts 24.dp down with the h1 title, followed by the name and e-mail fields.
    Spacer(Modifier.height(24.dp))
    Text(stringResource(R.string.business_options_create_organization_title), style = typography.h1)
    OrganisationField(organisation, viewModel::onOrganisationName, organisationFieldValidationState, R.string.business_create_organization_name_title)
    // The e-mail field is the only one on page one with its own message: EMPTY picks the empty
    // text and any other state the invalid text. The message shows only while the state is not
    // VALID.
    OrganisationField(
        email, viewModel::onEmail, emailFieldValidationState, R.string.field_email_title, KeyboardType.Email,
        if (emailFieldValidationState == FieldValidationState.EMPTY) R.string.field_email_error_empty else R.string.field_email_error_invalid
    )
}

@Composable
fun OrganisationPageTwoFields(
    isDutchBillableBranch: Boolean,
    kvkNumber: String, kvkNumberValidationState: FieldValidationState, viewModel: CreateBusinessAccountViewModel,
    vatNumber: String, btwNumberValidationState: FieldValidationState,
    zipCode: String, zipCodeFieldValidationState: FieldValidationState,
    houseNumber: String, houseNumberFieldValidationState: FieldValidationState,
    street: String, addressFieldValidationState: FieldValidationState,
    city: String, cityFieldValidationState: FieldValidationState
) {
    // The KvK number is only asked for a Dutch billing branch, the only case where it is checked
    if (isDutchBillableBranch) {
        OrganisationField(kvkNumber, viewModel::onKvkNumber, kvkNumberValidationState, R.string.business_create_organization_kvk_title, KeyboardType.Number)
    }
    // This field and the four below always show; they use the text keyboard and the default
    // empty-field message.
    OrganisationField(vatNumber, viewModel::onBtwNumber, btwNumberValidationState, R.string.business_create_organization_vat_title)
    OrganisationField(zipCode, viewModel::onZipCode, zipCodeFieldValidationState, R.string.business_create_organization_zip_code_title)
    OrganisationField(houseNumber, viewModel::onHouseNumber, houseNumberFieldValidationState, R.string.business_create_organization_house_number_title)
    // The street field writes through onAddress and reads addressFieldValidationState.
    OrganisationField(street, viewModel::onAddress, addressFieldValidationState, R.string.business_create_organization_street_title)
    OrganisationField(city, viewModel::onCity, cityFieldValidationState, R.string.business_create_organization_city_title)
}

/**
 * errorMessageRes defaults to the empty-field message, so callers that pass no message show that
 * text for every non-VALID state.
 */
@Composable
private fun OrganisationField(
    value: String,
    onValueChange: (String) -> Unit,
    validationState: FieldValidationState,
    @StringRes labelRes: Int,
    keyboardType: KeyboardType = KeyboardType.Text,
    @StringRes errorMessageRes: Int = R.string.business_create_organization_field_error_empty
) {
    Spacer(Modifier.height(16.dp))
    // labelRes goes in both as the hint text and as the label. isError is true for every state
    // except VALID.
    PrimaryTextField(
        value = value,
        hint = stringResource(labelRes),
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        keyboardType = keyboardType,
        isError = validationState != FieldValidationState.VALID,
        errorMessageRes = errorMessageRes,
        labelRes = labelRes,
    )
}
