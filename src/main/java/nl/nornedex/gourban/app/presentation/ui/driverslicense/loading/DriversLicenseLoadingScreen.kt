/*
 * Places the loading content under a titled navigation bar. The continue button and the system
 * back gesture both lead to the same pop back to the vehicle category requirement overview
 * destination.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.loading

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen

@Composable
fun DriversLicenseLoadingScreen(navController: NavController) {
    NavigationBarScreen(R.string.vehicle_category_requirement_document_verification_intro_title) {
        DriversLicenseLoadingContent(
            onContinue = {
                navigateBack(navController)
            }
        )
        // Without this handler, system back would pop only this fragment instead of going to the
        // same destination as continue.
        BackHandler {
            navigateBack(navController)
        }
    }
}

private fun navigateBack(navController: NavController) {
    // With inclusive false, the overview destination stays on the stack and everything above it is
    // removed. If that destination is not on the stack, nothing is popped.
    navController.popBackStack(R.id.vehicleCategoryRequirementOverviewFragment, false)
}
