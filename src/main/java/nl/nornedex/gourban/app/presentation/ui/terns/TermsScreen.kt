/*
 * Composes the terms screen as a navigation-bar frame whose close icon finishes the hosting
 * activity. It wraps TermsContent, which receives the view model, the flow mode, and link handlers
 * built from the navigation controller and the terms state. The view model's next-page event also
 * finishes the activity.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun TermsScreen(
    viewModel: TermsViewModel,
    navController: NavController,
    termsFlow: TermsFlow
) {
    val context = LocalContext.current
    // The state holder itself, not its current value, is handed to the link handlers. Its value is
    // null until the view model's load assigns the terms.
    val termsAndConditions = viewModel.termsAndConditions

    viewModel.navigateToNextPageEvent.collect {
        context.getActivity()?.finish()
    }

    NavigationBarScreen(
        title = R.string.terms_and_conditions_title,
        onClick = { context.getActivity()?.finish() },
        iconRes = R.drawable.ic_close,
        content = {
            TermsContent(
                viewModel = viewModel,
                termsFlow = termsFlow,
                onTermsClicked = TermsAcceptedLink(navController, termsAndConditions),
                onPrivacyPolicyClicked = PrivacyAcceptedLink(navController, termsAndConditions)
            )
        }
    )
}
