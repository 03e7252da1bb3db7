/*
 * Wraps the car-sharing sign-up content in the chapter's animated page. Its continue and back
 * actions go to the shared chapters view model, which moves the registration flow forward or back.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.carsharingsignup

import androidx.compose.runtime.Composable

import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.ui.registration.carsharing.CarSharingSignUpContent
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel

@Composable
fun RegistrationCarSharingSignUpPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    animate: Boolean = false,
    visible: Boolean,
) {
    // The visible and animate flags pass straight through, and animate defaults to false, so the
    // page appears without animation unless the caller asks for it.
    ChapterAnimatedPage(visible, animate) {
        CarSharingSignUpContent(
            onContinue = { registrationChaptersViewModel.navigateToNextPage() },
            onBack = { registrationChaptersViewModel.navigateBack() }
        )
    }
}
