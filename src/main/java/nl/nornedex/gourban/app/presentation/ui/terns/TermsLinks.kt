/*
 * Click handlers that open the terms URL or the privacy URL from the loaded terms data in the
 * in-app web view.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import androidx.compose.runtime.State
import androidx.navigation.NavController
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions

/** Opens the terms document in the app's web view (nothing while the terms are still loading). */
class TermsAcceptedLink(
    private val navController: NavController,
    private val termsAndConditions: State<TermsAndConditions?>,
) : () -> Unit {
    /**
     * The state is read at click time, so a tap before the terms load does nothing and later taps
     * use the latest value.
     */
    override fun invoke() {
        termsAndConditions.value?.let { navController.navigate(TermsFragmentDirections.actionTermsFragmentToWebViewFragment(it.termsAndConditionsUrl)) }
    }
}

/** Opens the privacy policy in the app's web view. */
class PrivacyAcceptedLink(
    private val navController: NavController,
    private val termsAndConditions: State<TermsAndConditions?>,
) : () -> Unit {
    /**
     * Likewise, taps are ignored until the terms are loaded.
     */
    override fun invoke() {
        termsAndConditions.value?.let { navController.navigate(TermsFragmentDirections.actionTermsFragmentToWebViewFragment(it.privacyGuidelinesUrl)) }
    }
}
