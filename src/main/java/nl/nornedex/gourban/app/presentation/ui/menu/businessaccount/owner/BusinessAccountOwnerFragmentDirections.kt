/*
 * Builds the navigation actions that leave the business account owner screen. Each private data
 * class pairs an action id with the arguments that destination reads. Its `arguments` getter packs
 * those values into a new Bundle each time it is read. The private constructor leaves the
 * companion functions as the only way to get these actions, and the web view action is passed on
 * to AccountNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

class BusinessAccountOwnerFragmentDirections private constructor() {
  private data class ActionBusinessAccountOwnerFragmentToManagePaymentSourcesFragment(
    public val paymentSourceFlow: PaymentSourceFlow,
    public val businessAccountId: Int = -1,
    public val originFragment: String = "",
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_businessAccountOwnerFragment_to_managePaymentSourcesFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The flow argument is stored according to the type it implements: Parcelable goes through
        // putParcelable, and otherwise Serializable goes through putSerializable. Kotlin enums are
        // Serializable, so an enum takes the second branch. If the type implements neither,
        // reading `arguments` throws UnsupportedOperationException rather than building a Bundle.
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The keys must match the argument names the destination reads. Omitted values are written
        // as their defaults, -1 and an empty string, so the keys are present in the Bundle either
        // way.
        result.putInt("businessAccountId", this.businessAccountId)
        result.putString("originFragment", this.originFragment)
        return result
      }
  }

  private data class ActionBusinessAccountOwnerFragmentToBusinessAccountEmployeeListFragment(
    public val organisationId: Int = -1,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_businessAccountOwnerFragment_to_businessAccountEmployeeListFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The default of -1 is written when no organisation id is given.
        result.putInt("organisationId", this.organisationId)
        return result
      }
  }

  public companion object {
    /**
     * The flow has no default, so callers must supply it, while the id and origin are optional.
     */
    public fun actionBusinessAccountOwnerFragmentToManagePaymentSourcesFragment(
      paymentSourceFlow: PaymentSourceFlow,
      businessAccountId: Int = -1,
      originFragment: String = "",
    ): NavDirections = ActionBusinessAccountOwnerFragmentToManagePaymentSourcesFragment(paymentSourceFlow,
        businessAccountId, originFragment)

    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    public fun actionBusinessAccountOwnerFragmentToBusinessAccountEmployeeListFragment(organisationId: Int = -1):
        NavDirections = ActionBusinessAccountOwnerFragmentToBusinessAccountEmployeeListFragment(organisationId)
  }
}
