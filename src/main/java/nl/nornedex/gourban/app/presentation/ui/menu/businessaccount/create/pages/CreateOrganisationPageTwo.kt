/*
 * Renders the second page of the organisation form: KvK and VAT numbers, zip code, house number,
 * street and city, each with its validation state, plus the isDutchBillableBranch flag. All values
 * are read from the shared view model and passed by position to OrganisationPageTwoFields, so the
 * argument order must match that function. The form button uses the handler from
 * OrganisationPageTwoNext.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel

@Composable
fun CreateOrganisationPageTwo(
    viewModel: CreateBusinessAccountViewModel,
    animated: Boolean = false,
    visible: Boolean
) {
    val kvkNumber by viewModel.kvkNumber
    val kvkNumberValidationState by viewModel.kvkNumberValidationState
    val vatNumber by viewModel.vatNumber
    val btwNumberValidationState by viewModel.btwNumberValidationState
    val zipCode by viewModel.zipCode
    val zipCodeFieldValidationState by viewModel.zipCodeFieldValidationState
    val houseNumber by viewModel.houseNumber
    val houseNumberFieldValidationState by viewModel.houseNumberFieldValidationState
    val street by viewModel.street
    val addressFieldValidationState by viewModel.addressFieldValidationState
    val city by viewModel.city
    val cityFieldValidationState by viewModel.cityFieldValidationState
    val isDutchBillableBranch by viewModel.isDutchBillableBranch
    // Kept as the State itself rather than delegated. Its value is read below to disable the
    // button while it is true, which blocks another submit during creation.
    val organisationCreatingIsLoading = viewModel.organisationCreatingIsLoading

    ChapterAnimatedPage(visible, animated) {
        ScrollableFormComponent(
            onClickFormButton = OrganisationPageTwoNext(viewModel),
            stringRes = R.string.business_create_organization_details_button,
            enabled = !organisationCreatingIsLoading.value,
            spacing = 200.dp
        ) {
            // Street is paired with addressFieldValidationState and the VAT number with
            // btwNumberValidationState, in the parameter order of OrganisationPageTwoFields.
            OrganisationPageTwoFields(
                isDutchBillableBranch,
                kvkNumber, kvkNumberValidationState, viewModel,
                vatNumber, btwNumberValidationState,
                zipCode, zipCodeFieldValidationState,
                houseNumber, houseNumberFieldValidationState,
                street, addressFieldValidationState,
                city, cityFieldValidationState
            )
        }
    }
}
