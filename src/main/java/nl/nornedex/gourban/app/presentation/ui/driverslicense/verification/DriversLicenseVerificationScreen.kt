/*
 * Lays out the verification screen inside a navigation bar screen whose back arrow navigates up.
 * It moves on to the loading fragment once the content invokes its completion callback.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

@Composable
fun DriversLicenseVerificationScreen(
    viewModel: DriversLicenseVerificationViewModel,
    navController: NavController,
    registrationVehicleType: RegistrationVehicleType,
) = NavigationBarScreen(
    title = R.string.vehicle_category_requirement_document_verification_intro_title,
    onClick = { navController.navigateUp() },
    R.drawable.ic_arrow_back,
) {
    // The view model is handed on as is. Only the completion callback triggers forward navigation,
    // using the nav controller supplied by the hosting fragment.
    DriversLicenseVerificationContent(
        viewModel = viewModel,
        onGarsavexCompleted = {
            navController.navigate(DriversLicenseVerificationFragmentDirections.actionDriversLicenseVerificationFragmentToDriversLicenseLoadingFragment())
        },
    )
}
