/*
 * Draws the ride passes list with a pay button and wires that button to navigation. It reads
 * ridePasses, selectedRidePass and isLoading from the view model through delegation, so a change
 * to any of them recomposes the screen. Tapping pay while a pass is selected navigates to the
 * payment methods destination, carrying that pass.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen

@Composable
fun RidePassesScreen(
    viewModel: RidePassesViewModel,
    navController: NavController,
) {
    val ridePasses by viewModel.ridePasses
    val selectedRidePass by viewModel.selectedRidePass
    val loading by viewModel.isLoading

    ShowBaseViewModelErrorDialog(viewModel = viewModel)

    // The back arrow pops this screen with navigateUp, and the loading flag is forwarded so the
    // bar screen can show it.
    NavigationBarScreen(
        title = R.string.buy_ride_pass_ride_passes_title,
        onClick = {
            navController.navigateUp()
        },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = loading
    ) {
        ScrollableFormComponent(
            onClickFormButton = {
                selectedRidePass?.let {
                    val direction =
                        RidePassesFragmentDirections.actionRidePassesFragmentToPaymentMethodsFragment(
                            it)
                    navController.navigate(direction)
                }
            },
            stringRes = R.string.buy_ride_pass_ride_passes_actionbar_button_pay,
            iconRes = R.drawable.ic_arrow_forward,
            enabled = selectedRidePass != null
        ) {
            // Gets the list and selection read above, so it redraws whenever either changes.
            RidePassesListContent(ridePasses, selectedRidePass, viewModel)
        }
    }
}
