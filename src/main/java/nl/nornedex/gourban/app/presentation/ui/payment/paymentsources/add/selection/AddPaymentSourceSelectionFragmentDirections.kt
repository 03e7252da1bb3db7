/*
 * Exposes the one global action to the web view screen, passing the url on to the account graph's
 * directions.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class AddPaymentSourceSelectionFragmentDirections {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
