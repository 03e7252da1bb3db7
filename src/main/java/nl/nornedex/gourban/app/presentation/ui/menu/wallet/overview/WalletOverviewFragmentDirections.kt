/*
 * Builds the navigation actions a caller can pass to a NavController when leaving the wallet
 * overview screen. Destinations without arguments get an ActionOnlyNavDirections that holds just
 * an action id. The manage-payment-sources action also carries a flow value, a business account id
 * and an origin string, which it packs into a Bundle each time its arguments are read. The web
 * view action reuses the account graph's global action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/**
 * The private constructor means callers reach these actions only through the companion object.
 */
class WalletOverviewFragmentDirections private constructor() {
  public data class ActionToManagePaymentSourcesFragment(
    public val paymentSourceFlow: PaymentSourceFlow,
    public val businessAccountId: Int = -1,
    public val originFragment: String = "",
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_walletOverviewFragment_to_managePaymentSourcesFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // Each read of arguments builds a new Bundle, so changing one returned bundle does not
        // affect later reads.
        val result = Bundle()
        // The branch is chosen from PaymentSourceFlow's type, not the value. Enums implement
        // Serializable, so an enum flow lands in the second branch. A type with neither interface
        // throws only when arguments is read, not when the action is built.
        if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
          result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The defaults -1 and "" are stored as they are, so the destination cannot tell a default
        // from a value the caller passed.
        result.putInt("businessAccountId", this.businessAccountId)
        result.putString("originFragment", this.originFragment)
        return result
      }

    public override fun toString(): String =
        "ActionWalletOverviewFragmentToManagePaymentSourcesFragment(paymentSourceFlow=$paymentSourceFlow, businessAccountId=$businessAccountId, originFragment=$originFragment)"
  }

  public companion object {
    /**
     * Delegating keeps the same action id and url argument as the account graph's own global
     * action.
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    public
        fun actionWalletOverviewFragmentToBalanceTransactionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_balanceTransactionsFragment)

    public fun actionWalletOverviewFragmentToPackagesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_packagesFragment)

    public fun actionWalletOverviewFragmentToRidePassesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_ridePassesFragment)

    public fun actionWalletOverviewFragmentToRidePassesHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_ridePassesHistoryFragment)

    public
        fun actionWalletOverviewFragmentToSubscriptionSelectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_subscriptionSelectionFragment)

    public
        fun actionWalletOverviewFragmentToSubscriptionsHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_walletOverviewFragment_to_subscriptionsHistoryFragment)

    /**
     * This takes the same defaults as the data class constructor, so both ways of building the
     * action give equal bundles.
     */
    public
        fun actionWalletOverviewFragmentToManagePaymentSourcesFragment(paymentSourceFlow: PaymentSourceFlow,
        businessAccountId: Int = -1, originFragment: String = ""): NavDirections =
        ActionToManagePaymentSourcesFragment(paymentSourceFlow, businessAccountId,
        originFragment)
  }
}
