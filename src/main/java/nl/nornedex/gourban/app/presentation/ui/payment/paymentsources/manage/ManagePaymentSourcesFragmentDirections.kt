/*
 * Builds the navigation actions available from the manage-payment-sources screen. One goes to the
 * add-payment-source selection screen and carries the same three keyed arguments; the other is a
 * global action to a web view for a URL. Callers use the companion factories, which supply the -1
 * and "" defaults that the nested action class itself lacks.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

@StabilityInferred(parameters = 0)
class ManagePaymentSourcesFragmentDirections {
  data class ActionManagePaymentSourcesFragmentToAddPaymentSourceSelectionFragment(
    val paymentSourceFlow: PaymentSourceFlow,
    val businessAccountId: Int,
    val originFragment: String,
  ) : NavDirections {
    /**
     * The NavController resolves the target destination from this resource id.
     */
    override val actionId: Int =
        R.id.action_managePaymentSourcesFragment_to_addPaymentSourceSelectionFragment

    /**
     * Rebuilt on each access, with the same keys and the same Parcelable-first rule as
     * ManagePaymentSourcesFragmentArgs.toBundle. It throws UnsupportedOperationException if
     * PaymentSourceFlow is neither Parcelable nor Serializable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The optional values are written even when they are -1 and "".
        result.putInt("businessAccountId", this.businessAccountId)
        result.putString("originFragment", this.originFragment)
        return result
      }
  }

  companion object {
    /**
     * Delegates to AccountNavGraphDirections, so this screen can reach the global web-view action
     * through its own directions.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    /**
     * Example: passing only a flow yields an action whose bundle holds that flow,
     * businessAccountId -1 and originFragment "".
     */
    fun actionManagePaymentSourcesFragmentToAddPaymentSourceSelectionFragment(
      paymentSourceFlow: PaymentSourceFlow,
      businessAccountId: Int = -1,
      originFragment: String = "",
    ): NavDirections =
        ActionManagePaymentSourcesFragmentToAddPaymentSourceSelectionFragment(paymentSourceFlow,
        businessAccountId, originFragment)
  }
}
