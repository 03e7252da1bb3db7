/*
 * Gives this screen the global web-view action by passing the URL to AccountNavGraphDirections;
 * the private constructor leaves only the companion usable.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class EndRideSummaryFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
            AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
