/*
 * Draws the vehicle category help screen. A bar screen with a back icon wraps a scrolling column
 * holding a header and four menu rows, each opening an info action built from the current context.
 * Only the error dialog reads the view model; the content takes no state from it.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.howitworks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleTypeIcon
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import nl.nornedex.gourban.app.presentation.theme.typography
import unnamed.OpenBikeInfoAction
import unnamed.OpenCarInfoAction
import unnamed.OpenInfoAction
import unnamed.OpenScooterInfoAction

@Composable
fun HowItWorksVehicleCategoryScreen(
    viewModel: HowItWorksVehicleCategoryViewModel,
    navController: NavController
) {
    // Only the back arrow uses the nav controller; the rows open their info through actions built
    // from the context.
    NavigationBarScreen(
        title = R.string.how_it_works_vehicle_category_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        content = { HowItWorksVehicleCategoryContent() }
    )

    // Shows the error dialog driven by the base view model's error state, alongside the bar
    // screen.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)
}

@Composable
private fun HowItWorksVehicleCategoryContent() {
    // Remembered so the scroll position survives recompositions of this content.
    val scrollState = rememberScrollState()
    // Read once per composition and handed to every row action below.
    val context = LocalContext.current

    // Scroll comes before padding, so the 24dp top and bottom gaps sit inside the scrolled content
    // and move with the rows.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The column pads only vertically, so the header adds its own 24dp sides, while the rows
        // set an icon inset instead.
        Text(
            text = stringResource(R.string.how_it_works_vehicle_category_header),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = typography.h1
        )

        Spacer(modifier = Modifier.height(16.dp))

        // This row takes a fixed drawable, while the three vehicle rows get their icons from
        // VehicleType. All four use the same 16dp inset and 40dp icon.
        MenuRow(
            title = stringResource(R.string.how_it_works_vehicle_category_tutorial_general),
            icon = R.drawable.info_background,
            onClick = OpenInfoAction(context),
            iconStartPadding = 16.dp,
            iconSize = 40.dp
        )

        // A new action object is built for each row on every recomposition of this content.
        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_bike_title),
            icon = VehicleType.E_BIKE.toVehicleTypeIcon(),
            onClick = OpenBikeInfoAction(context),
            iconStartPadding = 16.dp,
            iconSize = 40.dp
        )

        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_scooter_title),
            icon = VehicleType.SCOOTER.toVehicleTypeIcon(),
            onClick = OpenScooterInfoAction(context),
            iconStartPadding = 16.dp,
            iconSize = 40.dp
        )

        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_car_title),
            icon = VehicleType.CAR.toVehicleTypeIcon(),
            onClick = OpenCarInfoAction(context),
            iconStartPadding = 16.dp,
            iconSize = 40.dp
        )
    }
}
