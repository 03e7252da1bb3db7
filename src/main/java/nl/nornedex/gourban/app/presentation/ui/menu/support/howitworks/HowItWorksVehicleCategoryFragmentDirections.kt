/*
 * Non-instantiable holder whose one action forwards to the account graph's global web view action,
 * passing the url unchanged.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.howitworks

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class HowItWorksVehicleCategoryFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
