/*
 * Builds the navigation actions that leave the account menu, pairing each destination's action id
 * with the argument Bundle it expects. Destinations without arguments use ActionOnlyNavDirections.
 * The payment-sources action is a data class whose arguments getter packs its three values under
 * fixed keys each time it is read. The web view action forwards to the account nav graph's global
 * action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/**
 * The private constructor blocks instances, so callers use the companion's factory functions.
 */
class AccountMenuFragmentDirections private constructor() {
    data class ActionAccountMenuFragmentToManagePaymentSourcesFragment(
        val paymentSourceFlow: PaymentSourceFlow,
        val businessAccountId: Int,
        val originFragment: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_accountMenuFragment_to_managePaymentSourcesFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that implements both interfaces is stored
                // with putParcelable, and a type that implements neither makes every read of
                // arguments throw.
                if (Parcelable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
                    result.putParcelable("paymentSourceFlow", this.paymentSourceFlow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentSourceFlow::class.java)) {
                    result.putSerializable("paymentSourceFlow", this.paymentSourceFlow as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentSourceFlow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("businessAccountId", this.businessAccountId)
                result.putString("originFragment", this.originFragment)
                return result
            }
    }

    companion object {
        fun actionAccountMenuFragmentToAccountDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountMenuFragment_to_accountDetailsFragment)

        fun actionAccountMenuFragmentToInsuranceDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountMenuFragment_to_insuranceDetailsFragment)

        fun actionAccountMenuFragmentToManagePaymentSourcesFragment(
            paymentSourceFlow: PaymentSourceFlow,
            businessAccountId: Int = -1,
            originFragment: String = ""
        ): NavDirections = ActionAccountMenuFragmentToManagePaymentSourcesFragment(
            paymentSourceFlow, businessAccountId, originFragment
        )

        fun actionAccountMenuFragmentToVehicleCategoryRequirementOverview(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountMenuFragment_to_VehicleCategoryRequirementOverview)

        /**
         * Reuses the global action from AccountNavGraphDirections instead of a menu-specific
         * action id.
         */
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            AccountNavGraphDirections.actionGlobalWebViewFragment(url)
    }
}
