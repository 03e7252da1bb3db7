/*
 * Shows the drivers license verification step of registration inside a ChapterAnimatedPage, and
 * passes animate on as its reverse flag. The verification view model comes from Koin unless the
 * caller supplies one. Before the Garsavex step, the content calls onClickRegistrationContinue on
 * that view model. Once Garsavex completes, the chapters view model moves to the next page.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.verification

import androidx.compose.runtime.Composable
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.ui.driverslicense.verification.DriversLicenseVerificationContent
import nl.nornedex.gourban.app.presentation.ui.driverslicense.verification.DriversLicenseVerificationViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import org.koin.androidx.compose.getViewModel

/**
 * animate defaults to false, so callers that leave it out get reverse = false.
 */
@Composable
fun RegistrationDriversLicenseVerificationPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    animate: Boolean = false,
    visible: Boolean,
    viewModel: DriversLicenseVerificationViewModel = getViewModel()
) {

    ChapterAnimatedPage(
        visible = visible,
        reverse = animate,
        content = {
            DriversLicenseVerificationContent(
                viewModel = viewModel,
                onGarsavexCompleted = { registrationChaptersViewModel.navigateToNextPage() },
                onBeforeGarsavex = { viewModel.onClickRegistrationContinue() }
            )
        }
    )
}
