/*
 * Renders the first page of the organisation creation form. It reads the organisation and email
 * values and their validation states from the shared view model, then passes them, together with
 * the view model, to OrganisationPageOneFields. The continue button is always enabled, and its
 * click handler comes from OrganisationPageOneNext.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel

@Composable
fun CreateOrganisationPageOne(
    viewModel: CreateBusinessAccountViewModel,
    animated: Boolean = false,
    visible: Boolean
) {
    // Delegated reads of Compose State, so this page recomposes whenever any of these four values
    // changes.
    val organisation by viewModel.organisation
    val organisationFieldValidationState by viewModel.organisationFieldValidationState
    val email by viewModel.email
    val emailFieldValidationState by viewModel.emailFieldValidationState

    ChapterAnimatedPage(visible, animated) {
        ScrollableFormComponent(
            onClickFormButton = OrganisationPageOneNext(viewModel),
            stringRes = R.string.button_continue,
            enabled = true
        ) {
            OrganisationPageOneFields(
                organisation,
                organisationFieldValidationState,
                viewModel,
                email,
                emailFieldValidationState
            )
        }
    }
}
