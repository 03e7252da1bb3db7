/*
 * Exposes a socials-scoped entry point for the global web-view action by delegating to the account
 * graph's generated directions, passing the URL through unchanged.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.socials

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import nl.nornedex.gourban.app.AccountNavGraphDirections

@StabilityInferred(parameters = 0)
class SocialsFragmentDirections {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            AccountNavGraphDirections.actionGlobalWebViewFragment(url)
    }
}
