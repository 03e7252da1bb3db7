package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.directions.Directions
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.animation.SlideDownAnimationComposable
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleActiveTopCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleInformationCard

/*
 * Composable function to render the parked state overlay.
 * It slides in from the top and displays the vehicle information card together with the parked state card.
 *
 * @param vehicle The vehicle whose details are to be displayed.
 * @param directions The directions to the vehicle, used for the distance and duration.
 * @param onTailboxClicked Callback for when the tailbox button is clicked.
 * @param onShowVehiclePriceClicked Callback for when the vehicle price is requested.
 * @param showDetails Whether to show the details.
 * @param isVisible The visibility of the overlay.
 */

@Composable
fun ParkedStateTopOverlay(
    vehicle: Vehicle?,
    price: Long,
    directions: Directions?,
    showPrice: Boolean,
    showUnlockButton: Boolean,
    onTailboxClicked: () -> Unit,
    rentalType: RentalType?,

    onShowVehiclePriceClicked: () -> Unit,
    showDetails: Boolean = false,
    isVisible: Boolean,
) {
    // The whole overlay, including both cards, enters and leaves together. Only isVisible drives
    // the animation; the other parameters change the content in place.
    SlideDownAnimationComposable(
        visible = isVisible,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Drawn first, so VehicleActiveTopCard is layered above it. The 35.dp vertical padding
            // leaves room for that card at the bottom edge. Close does nothing in the parked
            // state, and the unlock action goes through the tailbox callback. A null directions
            // leaves distance and duration null.
            VehicleInformationCard(
                vehicle = vehicle,
                distanceMeters = directions?.distance,
                durationMinutes = directions?.duration,
                mapState = MapState.PARKED,
                typeOnClick = {},
                onOpenTailboxClicked = onTailboxClicked,
                rentalType = rentalType ?: RentalType.PERSONAL,
                onShowVehiclePriceClicked = onShowVehiclePriceClicked,
                hideActions = true,
                modifier = Modifier.padding(vertical = 35.dp),
            )
            // Aligned to BottomCenter by the Box and drawn over the lower padding of the
            // information card, it shows the price with the parked accessory title.
            VehicleActiveTopCard(
                timeMillis = price,
                titleRes = R.string.dashboard_vehicle_card_accessory_parked_title,
            )
        }
    }
}
