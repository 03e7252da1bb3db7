/*
 * Gives this fragment the global web-view action by delegating to the account navigation graph's
 * directions with the given URL.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class CarSharingSignUpFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
