/*
 * Typed navigation targets for this screen. Each one pairs an action id with a Bundle of arguments
 * and is meant to be passed to NavController.navigate. The outer class has a private constructor,
 * so callers reach the targets through the companion functions.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.loading

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.R

class DriversLicenseLoadingFragmentDirections private constructor() {
  data class ActionDriversLicenseLoadingFragmentToCarSharingSignUpFragment(
    public val isVehicleCategoryRequirementOverviewFlow: Boolean = true
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_driversLicenseLoadingFragment_to_carSharingSignUpFragment

    /**
     * The getter builds a new Bundle on every read. The key is the same string as the property
     * name.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isVehicleCategoryRequirementOverviewFlow",
            this.isVehicleCategoryRequirementOverviewFlow)
        return result
      }
  }

  public companion object {
    public fun
        /**
         * If the argument is omitted, true is passed.
         */
        actionDriversLicenseLoadingFragmentToCarSharingSignUpFragment(isVehicleCategoryRequirementOverviewFlow:
        Boolean = true): NavDirections =
        ActionDriversLicenseLoadingFragmentToCarSharingSignUpFragment(isVehicleCategoryRequirementOverviewFlow)

    /**
     * Delegates to AccountNavGraphDirections, so this screen uses the account graph's global web
     * view action with the given url.
     */
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        nl.nornedex.gourban.app.AccountNavGraphDirections.actionGlobalWebViewFragment(url)
  }
}
