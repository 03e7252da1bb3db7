/*
 * Shows the bottom overlay for a selected vehicle in detailed state. It stacks a header row,
 * holding an optional business-ride check and a damage button, above the vehicle information card.
 * The whole overlay slides in and out through SlideUpAnimationComposable, and only
 * isDetailedVisible drives that. The caller supplies all data and click handlers, and the view
 * model is passed on only to BusinessRideCheck.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.domain.model.directions.Directions
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel

@Composable
fun VehicleDetailedStateOverlay(
    vehicle: Vehicle?,
    directions: Directions?,
    isBusinessRide: Boolean,
    onShowVehiclePriceClicked: () -> Unit,
    onShowRidePassesClicked: () -> Unit,
    reserveRide: () -> Unit,
    onClickDamageButton : () -> Unit,
    viewModel: MapViewModel,
    showVehicleInfo : Boolean = false,

    isDetailedVisible : Boolean,

    ) {

    SlideUpAnimationComposable(
        visible = isDetailedVisible)
    {

        Column ( modifier = Modifier.fillMaxWidth()) {
            Row (modifier = Modifier.fillMaxWidth()){
                // The business-ride check is added to the row only when isBusinessRide is true.
                if(isBusinessRide) {
                    BusinessRideCheck(viewModel)
                }
                // This Box fills whatever row width is left, so the damage button stays at the
                // bottom-right end whether or not the check is shown.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    DamageButton(onClickDamageButton)
                }

            }
            Spacer(modifier = Modifier.height(8.dp))

            // When directions is null, both distance and duration reach the card as null. The card
            // is always put in VEHICLE_DETAILED state with rental enabled, and its type click
            // reserves the ride.
            VehicleInformationCard(
                vehicle = vehicle,
                distanceMeters = directions?.distance,
                durationMinutes = directions?.duration,
                mapState = MapState.VEHICLE_DETAILED,
                typeOnClick = reserveRide,
                onShowVehiclePriceClicked = onShowVehiclePriceClicked,
                onShowRidePassesClicked = onShowRidePassesClicked,
                isRentalEnabled = true,
            )
        }
    }
}
