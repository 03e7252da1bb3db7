/*
 * Provides navigation directions for the subscriptions history screen. Its single action forwards
 * the given URL to the account graph's global web view action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import androidx.navigation.NavDirections

import nl.nornedex.gourban.app.AccountNavGraphDirections

public class SubscriptionsHistoryFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
