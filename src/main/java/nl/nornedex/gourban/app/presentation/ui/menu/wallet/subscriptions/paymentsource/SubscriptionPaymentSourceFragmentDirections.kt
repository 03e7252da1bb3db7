/*
 * Builds the navigation actions that leave the subscription payment source screen. Each private
 * data class pairs one fixed action id with a Bundle of arguments. The Bundle is rebuilt on every
 * read of arguments and is keyed by argument name. The outer constructor and both classes are
 * private, so the companion functions are the only way to get an action, and they supply the
 * defaults. The global web view action is passed on to AccountNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

class SubscriptionPaymentSourceFragmentDirections private constructor() {
  /**
   * Every string argument defaults to an empty string and addedSubscriptionCode defaults to null,
   * so a caller can pass only the code, as the screen does after a successful purchase.
   */
  private data class ActionSubscriptionPaymentSourceFragmentToWalletOverviewFragment(
    public val packagePaymentRedirect: String = "",
    public val packagePaymentType: String = "",
    public val packageValueRedirect: String = "",
    public val paymentSourceTypeRedirect: String = "",
    public val addPaymentSourceSucceededRedirect: String = "",
    public val addedSubscriptionCode: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subscriptionPaymentSourceFragment_to_walletOverviewFragment

    /**
     * A fresh Bundle is built on each access, so changing a returned Bundle never changes the
     * action itself; a null addedSubscriptionCode is still stored under its key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
        result.putString("packagePaymentType", this.packagePaymentType)
        result.putString("packageValueRedirect", this.packageValueRedirect)
        result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
        result.putString("addPaymentSourceSucceededRedirect",
            this.addPaymentSourceSucceededRedirect)
        result.putString("addedSubscriptionCode", this.addedSubscriptionCode)
        return result
      }

    /**
     * The hash is a 31-based combination of every field in declaration order, so it stays
     * consistent with the data class equals. A null subscription code adds 0.
     */
    public override fun hashCode(): Int {
      var result = packagePaymentRedirect.hashCode()
      result = 31 * result + packagePaymentType.hashCode()
      result = 31 * result + packageValueRedirect.hashCode()
      result = 31 * result + paymentSourceTypeRedirect.hashCode()
      result = 31 * result + addPaymentSourceSucceededRedirect.hashCode()
      result = 31 * result + (addedSubscriptionCode?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        "ActionSubscriptionPaymentSourceFragmentToWalletOverviewFragment(packagePaymentRedirect=${this.packagePaymentRedirect}, packagePaymentType=${this.packagePaymentType}, packageValueRedirect=${this.packageValueRedirect}, paymentSourceTypeRedirect=${this.paymentSourceTypeRedirect}, addPaymentSourceSucceededRedirect=${this.addPaymentSourceSucceededRedirect}, addedSubscriptionCode=${this.addedSubscriptionCode})"
  }

  private data class ActionSubscriptionPaymentSourceFragmentToAddPaymentSourceSelectionFragment(
    public val paymentSourceFlow: PaymentSourceFlow,
    public val businessAccountId: Int,
    public val originFragment: String,
  ) : NavDirections {
    /**
     * Unlike the wallet action, the payment source flow has no default and must always be supplied
     * by the caller.
     */
    public override val actionId: Int =
        R.id.action_subscriptionPaymentSourceFragment_to_addPaymentSourceSelectionFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The argument type is checked at run time, with Parcelable tried first and Serializable
        // second. An enum that is not Parcelable takes the Serializable branch, because Java enums
        // are Serializable.
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putSerializable("paymentSourceFlow",
              this.paymentSourceFlow as Serializable)
        } else {
          // This is thrown only when arguments is read, not when the action is created.
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("businessAccountId", this.businessAccountId)
        result.putString("originFragment", this.originFragment)
        return result
      }

    public override fun hashCode(): Int {
      var result = paymentSourceFlow.hashCode()
      // The Int is added directly rather than through hashCode, which gives the same value for an
      // Int.
      result = 31 * result + businessAccountId
      result = 31 * result + originFragment.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionSubscriptionPaymentSourceFragmentToAddPaymentSourceSelectionFragment(paymentSourceFlow=${this.paymentSourceFlow}, businessAccountId=${this.businessAccountId}, originFragment=${this.originFragment})"
  }

  public companion object {
    public fun actionSubscriptionPaymentSourceFragmentToWalletOverviewFragment(
      packagePaymentRedirect: String = "",
      packagePaymentType: String = "",
      packageValueRedirect: String = "",
      paymentSourceTypeRedirect: String = "",
      addPaymentSourceSucceededRedirect: String = "",
      addedSubscriptionCode: String? = null,
    ): NavDirections =
        ActionSubscriptionPaymentSourceFragmentToWalletOverviewFragment(packagePaymentRedirect,
        packagePaymentType, packageValueRedirect, paymentSourceTypeRedirect,
        addPaymentSourceSucceededRedirect, addedSubscriptionCode)

    /**
     * When the caller omits them, businessAccountId becomes -1 and originFragment an empty string;
     * the add button on the payment source screen relies on both of these defaults.
     */
    public fun actionSubscriptionPaymentSourceFragmentToAddPaymentSourceSelectionFragment(
      paymentSourceFlow: PaymentSourceFlow,
      businessAccountId: Int = -1,
      originFragment: String = "",
    ): NavDirections =
        ActionSubscriptionPaymentSourceFragmentToAddPaymentSourceSelectionFragment(paymentSourceFlow,
        businessAccountId, originFragment)

    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
