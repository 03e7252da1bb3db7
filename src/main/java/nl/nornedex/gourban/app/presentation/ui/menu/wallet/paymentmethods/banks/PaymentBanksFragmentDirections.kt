/*
 * Exposes the navigation action to the web view screen by delegating to the account graph's global
 * action with the given url.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class PaymentBanksFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
