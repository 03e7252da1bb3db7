/*
 * Forwards this screen's web-view navigation to the account graph's global action, passing the URL
 * unchanged.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.insurance

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class InsuranceDetailsFragmentDirections {
    companion object {
        fun actionGlobalWebViewFragment(
            url: String,
        ): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(
            url,
        )
    }
}
