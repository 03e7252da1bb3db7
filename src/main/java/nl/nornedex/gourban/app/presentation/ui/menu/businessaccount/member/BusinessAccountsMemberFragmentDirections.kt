/*
 * Gives the member screen one navigation action, opening a web view for a URL, by delegating to
 * the account nav graph's global action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class BusinessAccountsMemberFragmentDirections {
  companion object {
    @CheckResult
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
