/*
 * Builds the navigation requests that leave the vehicle category requirement overview, each a
 * NavDirections holding an action id and an argument bundle. Two factory methods return results
 * built here: the car sharing route carries no data and uses ActionOnlyNavDirections, and the
 * driver's licence route wraps a RegistrationVehicleType in ToDriversLicenseVerificationAction.
 * The web view route hands its url to AccountNavGraphDirections.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

public class VehicleCategoryRequirementOverviewFragmentDirections {
  public class ToDriversLicenseVerificationAction(
    public val registrationVehicleType: RegistrationVehicleType,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_vehicleCategoryRequirementOverviewFragment_to_driversLicenseVerificationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the class, not the value, so every call takes the same branch. An
        // enum is Serializable, so it lands in the second branch. A type that is neither fails
        // with UnsupportedOperationException when the bundle is read.
        if (Parcelable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
          result.putParcelable("registrationVehicleType", this.registrationVehicleType as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RegistrationVehicleType::class.java)) {
          result.putSerializable("registrationVehicleType", this.registrationVehicleType as
              Serializable)
        } else {
          throw UnsupportedOperationException(RegistrationVehicleType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    /**
     * Equality and hashCode use only registrationVehicleType, since actionId is the same for every
     * instance. Two actions carrying equal vehicle types are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToDriversLicenseVerificationAction) return false
      if (registrationVehicleType != other.registrationVehicleType) return false
      return true
    }

    override fun hashCode(): Int {
      return registrationVehicleType.hashCode()
    }

    override fun toString(): String =
        "ActionVehicleCategoryRequirementOverviewFragmentToDriversLicenseVerificationFragment(registrationVehicleType=" +
        "$registrationVehicleType)"
  }

  public companion object {
    public fun actionVehicleCategoryRequirementOverviewFragmentToCarSharingSignUpFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_vehicleCategoryRequirementOverviewFragment_to_carSharingSignUpFragment)

    public
        fun actionVehicleCategoryRequirementOverviewFragmentToDriversLicenseVerificationFragment(registrationVehicleType:
        RegistrationVehicleType): NavDirections =
        ToDriversLicenseVerificationAction(registrationVehicleType)

    /**
     * The action id and argument key for this route come from AccountNavGraphDirections, not from
     * this class.
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
