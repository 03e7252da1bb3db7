/*
 * Gives this screen access to navigation actions declared in the account navigation graph by
 * forwarding to AccountNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editname

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

@StabilityInferred(parameters = 0)
class EditNameFragmentDirections private constructor() {
  companion object {
    /**
     * Forwards the URL unchanged to the graph-wide web view action.
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
