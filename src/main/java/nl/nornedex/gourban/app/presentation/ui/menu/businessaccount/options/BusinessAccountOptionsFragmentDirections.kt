/*
 * Supplies the options screen's outgoing navigation actions as NavDirections. The create and join
 * actions carry no arguments, while the web view action delegates to the graph-wide directions
 * that attach the URL.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.options

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

class BusinessAccountOptionsFragmentDirections private constructor() {
  companion object {
    fun actionBusinessAccountOptionsFragmentToCreateBusinessAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_businessAccountOptionsFragment_to_createBusinessAccountFragment)

    fun actionBusinessAccountOptionsFragmentToJoinBusinessAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_businessAccountOptionsFragment_to_joinBusinessAccountFragment)

    /**
     * Delegates to the global action, so AccountNavGraphDirections packages the URL argument
     * rather than this class.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
