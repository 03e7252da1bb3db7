/*
 * Builds the navigation actions available from the packages screen. The global web view action is
 * delegated to the account graph's directions. The payment-methods action carries the selected
 * RentalPackage and packs it into a Bundle only when arguments is read.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import java.io.Serializable

class PackagesFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)

    fun actionPackagesFragmentToPaymentMethodsFragment(rentalPackage: RentalPackage): NavDirections
        = ActionPackagesFragmentToPaymentMethodsFragment(rentalPackage)
  }

  data class ActionPackagesFragmentToPaymentMethodsFragment(
    val rentalPackage: RentalPackage
  ) : NavDirections {
    override val actionId: Int = R.id.action_packagesFragment_to_paymentMethodsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type implementing both is stored as
      // Parcelable; if neither applies, the exception is raised when arguments is read, not when
      // the action is built.
      if (Parcelable::class.java.isAssignableFrom(RentalPackage::class.java)) {
        result.putParcelable("rentalPackage", this.rentalPackage as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RentalPackage::class.java)) {
        result.putSerializable("rentalPackage", this.rentalPackage as Serializable)
      } else {
        throw UnsupportedOperationException(RentalPackage::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
}
