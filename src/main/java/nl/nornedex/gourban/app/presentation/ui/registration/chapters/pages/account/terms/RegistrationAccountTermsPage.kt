/*
 * Shows the registration step where the user accepts terms, inside an animated chapter page,
 * backed by a TermsViewModel that Koin builds from the location client and a null second
 * parameter. Next-page events from that model go to the chapter view model, and the terms and
 * privacy links open a web view.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.terms

import androidx.compose.runtime.Composable
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.RegistrationNavGraphDirections
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.presentation.ui.terns.TermsContent
import nl.nornedex.gourban.app.presentation.ui.terns.TermsFlow
import nl.nornedex.gourban.app.presentation.ui.terns.TermsViewModel
import androidx.navigation.NavController
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun RegistrationAccountTermsPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    isAnimated: Boolean = false,
    isVisible: Boolean,
    navController: NavController,
    fusedLocationProviderClient: FusedLocationProviderClient,
    model: TermsViewModel = getViewModel { parametersOf(fusedLocationProviderClient, null) },
) {

    // The holder is kept instead of its value, so the click handlers read whatever value it has at
    // click time.
    val termsAndConditions = model.termsAndConditions

    // Every emitted event triggers onTermsAccepted once.
    model.navigateToNextPageEvent.collect {
        registrationChaptersViewModel.onTermsAccepted()
    }


    // isAnimated is passed as reverse, so with its default of false the page animates in the
    // non-reversed direction.
    ChapterAnimatedPage(isVisible, reverse = isAnimated) {
        // While termsAndConditions has no value, both link clicks do nothing.
        TermsContent(
            viewModel = model,
            termsFlow = TermsFlow.NOT_ACCEPTED,
            onTermsClicked = { termsAndConditions.value?.let { navController.navigate(RegistrationNavGraphDirections.actionGlobalWebViewFragment(it.termsAndConditionsUrl)) } },
            onPrivacyPolicyClicked = { termsAndConditions.value?.let { navController.navigate(RegistrationNavGraphDirections.actionGlobalWebViewFragment(it.privacyGuidelinesUrl)) } },
        )

    }


}
