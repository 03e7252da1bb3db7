package nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview

import androidx.navigation.NavController
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

/** Re-verification of the driver's licence (moped), the path the car row also takes first. */
fun NavController.navigateToLicenseVerification() = navigate(
    VehicleCategoryRequirementOverviewFragmentDirections
        .actionVehicleCategoryRequirementOverviewFragmentToDriversLicenseVerificationFragment(RegistrationVehicleType.SCOOTER)
)

/** Car-sharing sign-up. */
fun NavController.navigateToCarVerification() = navigate(
    VehicleCategoryRequirementOverviewFragmentDirections.actionVehicleCategoryRequirementOverviewFragmentToCarSharingSignUpFragment()
)
