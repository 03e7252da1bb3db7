/*
 * Shows the driver's licence loading content inside the chapter's animated page. Continuing first
 * reports an analytics event through this page's own view model and then advances the shared
 * chapter flow, all in the same click. The question action opens the help dialog instead of
 * navigating.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading

import androidx.compose.runtime.Composable

import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.ui.driverslicense.loading.DriversLicenseLoadingContent
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel

@Composable
fun RegistrationDriversLicenseLoadingPage(
    viewModel: RegistrationChaptersViewModel,
    registrationDriversLicenseLoadingViewModel: RegistrationDriversLicenseLoadingViewModel,
    animate: Boolean = false,
    visible: Boolean,
) {
    ChapterAnimatedPage(visible, animate) {
        DriversLicenseLoadingContent(
            onContinue = {
                registrationDriversLicenseLoadingViewModel.onClickContinue()
                viewModel.navigateToNextPage()
            },
            onQuestion = { viewModel.showDialogHelp() }
        )
    }
}
