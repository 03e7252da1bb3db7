/*
 * Exposes the account navigation graph's global web view action under this fragment's directions
 * class and passes the URL on unchanged.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class BalanceTransactionsFragmentDirections {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections {
            return AccountNavGraphDirections.actionGlobalWebViewFragment(url)
        }
    }
}
