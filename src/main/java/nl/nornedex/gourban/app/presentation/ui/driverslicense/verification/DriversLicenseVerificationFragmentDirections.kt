/*
 * Provides the navigation actions leaving the verification fragment as NavDirections objects. One
 * goes to the loading fragment with no arguments and one to the car sharing sign-up fragment with
 * a boolean flag. The third is the global web view action taken from the account graph's
 * directions.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections
import nl.nornedex.gourban.app.R

/**
 * The private constructor leaves only the nested class and the companion factories for use.
 */
class DriversLicenseVerificationFragmentDirections private constructor() {
    data class ActionDriversLicenseVerificationFragmentToCarSharingSignUpFragment(
        val isVehicleCategoryRequirementOverviewFlow: Boolean = true,
    ) : NavDirections {
        override val actionId: Int = R.id.action_driversLicenseVerificationFragment_to_carSharingSignUpFragment
        /**
         * A fresh Bundle is built on each read and always contains the flag, including its default
         * of true.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isVehicleCategoryRequirementOverviewFlow", this.isVehicleCategoryRequirementOverviewFlow)
                return result
            }
    }

    companion object {
        fun actionDriversLicenseVerificationFragmentToDriversLicenseLoadingFragment():
                NavDirections = ActionOnlyNavDirections(R.id.action_driversLicenseVerificationFragment_to_driversLicenseLoadingFragment)

        fun actionDriversLicenseVerificationFragmentToCarSharingSignUpFragment(
            isVehicleCategoryRequirementOverviewFlow: Boolean = true,
        ): NavDirections =
            ActionDriversLicenseVerificationFragmentToCarSharingSignUpFragment(isVehicleCategoryRequirementOverviewFlow)

        /**
         * Delegates unchanged, so the action id and the URL argument both come from
         * AccountNavGraphDirections.
         */
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            AccountNavGraphDirections.actionGlobalWebViewFragment(url)
    }
}
