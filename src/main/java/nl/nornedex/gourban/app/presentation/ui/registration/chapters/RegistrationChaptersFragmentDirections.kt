/*
 * Exposes the registration graph's global country-list and web-view actions to this screen by
 * delegating each call to RegistrationNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.RegistrationNavGraphDirections

class RegistrationChaptersFragmentDirections private constructor() {
  companion object {
    fun actionGlobalCountryListFragment(): NavDirections = RegistrationNavGraphDirections.actionGlobalCountryListFragment()

    fun actionGlobalWebViewFragment(url: String): NavDirections = RegistrationNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
