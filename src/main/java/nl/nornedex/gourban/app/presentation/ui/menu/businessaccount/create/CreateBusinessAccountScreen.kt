/*
 * Renders a three-page create-organisation flow from view model state. The current page index (0,
 * 1 or 2) decides which page composable is visible. One-shot navigation flags in the view model
 * are read during composition and turned into NavController calls, and each flag is reset before
 * navigating. Page 2 is the last page, and both back paths are shut off there. View model errors
 * appear as a dialog over the content.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.ChapterNavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages.CreateOrganisationPageOne
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages.CreateOrganisationPageThree
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages.CreateOrganisationPageTwo

@Composable
fun CreateBusinessAccountScreen(
    navController: NavController,
    viewModel: CreateBusinessAccountViewModel
) {
    // Delegated State reads subscribe this composable, so a page change or back flag recomposes
    // the screen.
    val currentPage by viewModel.currentPage
    val back by viewModel.back

    val chapters by remember { viewModel.chapters }

    val navigateToPreviousFragment by viewModel.navigateToPreviousFragment

    // Read through .value rather than delegated, because the flag is written back right away.
    if (viewModel.navigateToNextFragment.value) {
        // Cleared before navigating, so a recomposition while the flag is still true cannot
        // navigate a second time.
        viewModel.navigateToNextFragment.value = false
        navController.navigate(CreateBusinessAccountFragmentDirections.actionCreateBusinessAccountFragmentToBusinessAccountOwnerFragment())
        // The action pops the create flow, so the owner screen learns from its own entry that it is new
        navController.currentBackStackEntry?.savedStateHandle?.set("business_account_created", true)
    }

    if (navigateToPreviousFragment) {
        // Reset first for the same reason as the forward flag: without it, navigateUp could run on
        // every recomposition.
        viewModel.navigateToPreviousFragment.value = false
        navController.navigateUp()
    }

    // On the last page, system back does not go to a previous page
    BackHandler {
        // This handler is enabled on every page, so system back is always taken here. On page 0 or
        // 1 it calls navigateBack; for example, on page 1 the view model receives the back
        // request.
        if (currentPage != 2) {
            viewModel.navigateBack()
        }
    }

    // The toolbar back action is null on page 2 and a navigateBack lambda otherwise, matching the
    // system back rule.
    ChapterNavigationBarScreen(
        textRes = R.string.business_options_title,
        onBackClick = if (currentPage == 2) null else {
            { viewModel.navigateBack() }
        },
        chapters = chapters
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(white),
            verticalArrangement = Arrangement.Top,
        ) {
            // All three pages are composed on every pass, and only their visible flag differs. The
            // view model's back state is passed as animated.
            CreateOrganisationPageOne(
                viewModel = viewModel,
                animated = back,
                visible = currentPage == 0
            )

            CreateOrganisationPageTwo(
                viewModel = viewModel,
                animated = back,
                visible = currentPage == 1
            )

            CreateOrganisationPageThree(
                viewModel = viewModel,
                animated = back,
                visible = currentPage == 2,

            )
        }
    }

    // Composed after the content on every pass, so the view model's error state is checked
    // whenever the screen recomposes.
    ShowBaseViewModelErrorDialog(viewModel)
}
