/*
 * Renders the join-organisation screen. JoinBusinessAccountScreen performs the single navigation
 * after a submitted request. It also frames the content in a navigation bar with a back arrow and
 * shows the base view model's error dialog. JoinBusinessAccountContent reads the view model's
 * Compose states and lays out the organisation code field above a submit button.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import unnamed.OrganisationCodeFieldContent
import unnamed.ValidateOrganisationCodeAction

@Composable
fun JoinBusinessAccountScreen(navController: NavController, viewModel: JoinBusinessAccountViewModel) {
    // requestSubmitted works as a one-shot flag. Resetting it before navigating keeps later
    // recompositions from navigating a second time.
    if (viewModel.requestSubmitted.value) {
        viewModel.requestSubmitted.value = false
        navController.navigate(
            JoinBusinessAccountFragmentDirections.actionJoinBusinessAccountFragmentToBusinessAccountRequestActiveFragment(),
        )
    }

    NavigationBarScreen(
        title = R.string.business_join_organization_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
    ) {
        JoinBusinessAccountContent(viewModel)
    }
    ShowBaseViewModelErrorDialog(viewModel)
}

@Composable
private fun JoinBusinessAccountContent(model: JoinBusinessAccountViewModel) {
    // These delegated reads subscribe the composable to all three states, so it recomposes when
    // any of them changes.
    val organisationCode by model.organisationCode
    val organisationCodeFieldValidationState by model.organisationCodeFieldValidationState
    val sendRequestLoading by model.sendRequestLoading

    ScrollableFormComponent(
        onClickFormButton = ValidateOrganisationCodeAction(model),
        stringRes = R.string.business_join_organization_button,
        enabled = !sendRequestLoading,
    ) {
        OrganisationCodeFieldContent(
            organisationCode = organisationCode,
            organisationCodeFieldValidationState = organisationCodeFieldValidationState,
            model = model,
        )
    }
}
