/*
 * Describes the navigation actions that leave the create-business-account destination. The nested
 * data class holds the action id and packs its two string arguments into a Bundle for the
 * NavController. The companion object exposes factory functions: one builds that action, and the
 * other forwards to the account graph's global web-view action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

class CreateBusinessAccountFragmentDirections private constructor() {
  data class ActionCreateBusinessAccountFragmentToBusinessAccountOwnerFragment(
    public val paymentSourceTypeRedirect: String = "",
    public val addPaymentSourceSucceededRedirect: String = "",
  ) : NavDirections {
    /**
     * Resource id of the navigation action that the NavController looks up when given these
     * directions.
     */
    public override val actionId: Int = R.id.action_createBusinessAccountFragment_to_businessAccountOwnerFragment

    /**
     * A new Bundle is built on every read. Its keys must match the argument names declared on the
     * target destination.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect", this.addPaymentSourceSucceededRedirect)
        return result
      }
  }

  public companion object {
    /**
     * The screen calls this with no arguments, so both redirect values are sent as empty strings.
     */
    public fun actionCreateBusinessAccountFragmentToBusinessAccountOwnerFragment(paymentSourceTypeRedirect: String = "", addPaymentSourceSucceededRedirect: String = ""): NavDirections = ActionCreateBusinessAccountFragmentToBusinessAccountOwnerFragment(paymentSourceTypeRedirect, addPaymentSourceSucceededRedirect)

    /**
     * Forwards to the graph-level action, so this destination can open a web view through the same
     * directions class.
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
