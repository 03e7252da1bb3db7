/*
 * Defines the navigation actions out of the payment methods screen: one to the bank selection
 * screen, one to the wallet overview, and a pass-through to the account graph's global web view
 * action. Each private data class pairs a fixed destination id with a Bundle that is rebuilt on
 * every read of arguments. The companion functions are the only way to create these classes from
 * outside, and they return them typed as plain NavDirections. Two directions built with equal
 * field values compare equal.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage

@StabilityInferred(parameters = 0)
class PaymentMethodsFragmentDirections private constructor() {
    /**
     * The Bundle holds branchId, rentalPackage and paymentMethod; only rentalPackage has no
     * default and must always be supplied.
     */
    private data class ActionPaymentMethodsFragmentToPaymentBanksFragment(
            val rentalPackage: RentalPackage,
            val branchId: Int = 0,
            val paymentMethod: String = "\"\""
    ) : NavDirections {
        override val actionId: Int = R.id.action_paymentMethodsFragment_to_paymentBanksFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            // arguments is a getter, so a fresh Bundle reflecting the current field values is
            // built on each access instead of being cached.
            val result = Bundle()
            result.putInt("branchId", this.branchId)
            // Uses the same Parcelable-first choice and key as the Args class, so the receiving
            // screen's reader finds the package in the form it expects.
            if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                result.putParcelable("rentalPackage", this.rentalPackage as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                result.putSerializable("rentalPackage", this.rentalPackage as Serializable)
            } else {
                throw UnsupportedOperationException(RentalPackage::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("paymentMethod", this.paymentMethod)
            return result
        }
    }

    /**
     * All six arguments are optional; with no parameters the Bundle carries empty strings under
     * the first five keys and null under addedSubscriptionCode.
     */
    private data class ActionPaymentMethodsFragmentToWalletOverviewFragment(
            val packagePaymentRedirect: String = "",
            val packagePaymentType: String = "",
            val packageValueRedirect: String = "",
            val paymentSourceTypeRedirect: String = "",
            val addPaymentSourceSucceededRedirect: String = "",
            val addedSubscriptionCode: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_paymentMethodsFragment_to_walletOverviewFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("packagePaymentRedirect", this.packagePaymentRedirect)
            result.putString("packagePaymentType", this.packagePaymentType)
            result.putString("packageValueRedirect", this.packageValueRedirect)
            result.putString("paymentSourceTypeRedirect", this.paymentSourceTypeRedirect)
            result.putString("addPaymentSourceSucceededRedirect",
                    this.addPaymentSourceSucceededRedirect)
            // putString accepts null, so this key is written on every call and containsKey on the
            // receiving side returns true even when no code was given.
            result.putString("addedSubscriptionCode", this.addedSubscriptionCode)
            return result
        }
    }

    companion object {
        /**
         * Forwards to the account graph's global action, so this screen opens the web view with
         * the url as the only argument.
         */
        fun actionGlobalWebViewFragment(url: String): NavDirections =
                AccountNavGraphDirections.actionGlobalWebViewFragment(url)

        /**
         * Example: passing only a package yields a Bundle with branchId 0 and paymentMethod
         * holding its default string.
         */
        fun actionPaymentMethodsFragmentToPaymentBanksFragment(rentalPackage: RentalPackage,
                branchId: Int = 0, paymentMethod: String = "\"\""): NavDirections =
                ActionPaymentMethodsFragmentToPaymentBanksFragment(rentalPackage, branchId,
                        paymentMethod)

        /**
         * Named arguments let a caller set a single field, such as packagePaymentType, and leave
         * every other key at its empty default.
         */
        fun actionPaymentMethodsFragmentToWalletOverviewFragment(packagePaymentRedirect: String = "",
                packagePaymentType: String = "", packageValueRedirect: String = "",
                paymentSourceTypeRedirect: String = "",
                addPaymentSourceSucceededRedirect: String = "", addedSubscriptionCode: String? =
                null): NavDirections =
                ActionPaymentMethodsFragmentToWalletOverviewFragment(
                        packagePaymentRedirect, packagePaymentType, packageValueRedirect,
                        paymentSourceTypeRedirect, addPaymentSourceSucceededRedirect,
                        addedSubscriptionCode)
    }
}
