/*
 * Builds the navigation actions available from the subscription selection screen, each as a
 * NavDirections with its action id and a Bundle of arguments. The companion functions are the
 * entry points, and the private constructor means the outer class is never instantiated.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

import android.os.Bundle

import androidx.navigation.NavDirections

import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

class SubscriptionSelectionFragmentDirections private constructor() {
  data class ActionSubscriptionSelectionFragmentToSubscriptionPaymentSourceFragment(
    public val selectedSubscriptionCode: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_subscriptionSelectionFragment_to_subscriptionPaymentSourceFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A new Bundle is built on each read of arguments, storing the code under the key
        // selectedSubscriptionCode for the payment source destination to read.
        result.putString("selectedSubscriptionCode", this.selectedSubscriptionCode)
        return result
      }
  }

  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    fun actionSubscriptionSelectionFragmentToSubscriptionPaymentSourceFragment(selectedSubscriptionCode: String):
        NavDirections = ActionSubscriptionSelectionFragmentToSubscriptionPaymentSourceFragment(selectedSubscriptionCode)
  }
}
