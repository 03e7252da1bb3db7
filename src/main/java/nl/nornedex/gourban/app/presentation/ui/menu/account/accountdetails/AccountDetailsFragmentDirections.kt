/*
 * Supplies the navigation actions that leave the account details screen, through companion
 * functions because the class cannot be instantiated. The two edit actions carry no arguments,
 * while the web view action passes its URL on to the account graph's global action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

class AccountDetailsFragmentDirections private constructor() {
  companion object {
    public fun actionAccountDetailsFragmentToEditEmailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountDetailsFragment_to_editEmailFragment)

    public fun actionAccountDetailsFragmentToEditNameFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountDetailsFragment_to_editNameFragment)

    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
