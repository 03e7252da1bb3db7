/*
 * Provides the join screen's navigation targets: a global action to the web view fragment,
 * delegated to AccountNavGraphDirections with the URL, and an argument-free action to the
 * request-active screen.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

class JoinBusinessAccountFragmentDirections {
  companion object {
    fun actionGlobalWebViewFragment(
      url: String,
    ): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    fun actionJoinBusinessAccountFragmentToBusinessAccountRequestActiveFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_joinBusinessAccountFragment_to_businessAccountRequestActiveFragment)
  }
}
