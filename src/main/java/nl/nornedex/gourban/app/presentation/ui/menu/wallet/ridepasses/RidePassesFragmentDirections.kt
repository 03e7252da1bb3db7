/*
 * Describes the navigation moves out of the ride passes screen as NavDirections objects. The
 * companion functions are the entry points: one forwards to the account graph's global web view
 * action, and the other wraps a chosen RentalPackage in an action for the payment methods
 * destination. That action's arguments bundle carries the package under the key "rentalPackage",
 * and its equality depends only on that package.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage

class RidePassesFragmentDirections {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(url)

        fun actionRidePassesFragmentToPaymentMethodsFragment(rentalPackage: RentalPackage): NavDirections = ActionRidePassesFragmentToPaymentMethodsFragment(rentalPackage)
    }

    /**
     * Equality and hash code depend only on rentalPackage, so two actions built for equal packages
     * compare equal.
     */
    class ActionRidePassesFragmentToPaymentMethodsFragment(
        val rentalPackage: RentalPackage
    ) : NavDirections {
        override val actionId: Int = R.id.action_ridePassesFragment_to_paymentMethodsFragment

        /**
         * A new Bundle is built on every read of this property.
         */
        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, so a RentalPackage that implements
                // both is stored with putParcelable; the receiving side must read it back under
                // the same "rentalPackage" key.
                if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                    result.putParcelable("rentalPackage", this.rentalPackage as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
                    result.putSerializable("rentalPackage", this.rentalPackage as Serializable)
                } else {
                    // Reached only when RentalPackage implements neither interface; the exception
                    // comes when the arguments are read, not when the action is constructed.
                    throw UnsupportedOperationException(RentalPackage::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionRidePassesFragmentToPaymentMethodsFragment) return false

            if (rentalPackage != other.rentalPackage) return false

            return true
        }

        override fun hashCode(): Int {
            return rentalPackage.hashCode()
        }

        override fun toString(): String {
            return "ActionRidePassesFragmentToPaymentMethodsFragment(rentalPackage=$rentalPackage)"
        }
    }
}
