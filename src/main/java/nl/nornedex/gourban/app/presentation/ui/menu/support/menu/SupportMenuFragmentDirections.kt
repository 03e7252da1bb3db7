/*
 * Builds the NavDirections for moves away from the support menu. The three fragment-to-fragment
 * actions carry no arguments, so each one wraps only its action id in ActionOnlyNavDirections. The
 * web view action takes a URL and hands off to the account graph's global directions.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * factories.
 */
class SupportMenuFragmentDirections private constructor() {
  companion object {
    fun actionSupportMenuFragmentToContactFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_supportMenuFragment_to_contactFragment)

    fun actionSupportMenuFragmentToSocialsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_supportMenuFragment_to_socialsFragment)

    fun actionSupportMenuFragmentToHowItWorksVehicleCategoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_supportMenuFragment_to_howItWorksVehicleCategoryFragment)

    /**
     * Reuses the account graph's global action so this fragment can open the web view with the
     * given url as its argument.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
