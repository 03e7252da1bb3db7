/*
 * Offers navigation from this screen to the shared web view action and passes the given url
 * through unchanged. The class itself cannot be instantiated.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class BusinessEmployeesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            AccountNavGraphDirections.actionGlobalWebViewFragment(url)
    }
}
