/*
 * Shows a slide-down overlay for a ride in progress: a vehicle information card in active-ride
 * mode with its actions hidden, and a timer card stacked over it. Visibility is controlled by the
 * caller through isVisible.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.animation.SlideDownAnimationComposable
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleActiveTopCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleInformationCard

@Composable
fun ActiveRideStateTopOverlay(
    vehicle: Vehicle?,
    amount: Long,
    isTailboxEnabled: Boolean,
    isDiscounted: Boolean,
    rentalType: RentalType?,
    onTailboxClicked: () -> Unit,
    onShowVehiclePriceClicked: () -> Unit,
    showPrice: Boolean = false,
    isVisible: Boolean
) {
    // isVisible drives the slide-down animation that wraps all of the content.
    SlideDownAnimationComposable(isVisible) {
        // In a Box, later children draw on top, so the timer card covers the information card, and
        // both are anchored bottom-center.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The null arguments and the empty lambda fill positional parameters. A null
            // rentalType falls back to PERSONAL.
            VehicleInformationCard(
                vehicle = vehicle,
                null,
                null,
                mapState = MapState.ACTIVE_RIDE,
                {},
                onShowVehiclePriceClicked = onShowVehiclePriceClicked,
                onOpenTailboxClicked = onTailboxClicked,
                isTailboxEnabled = isTailboxEnabled,
                rentalType = rentalType ?: RentalType.PERSONAL,
                hideActions = true,
                modifier = Modifier.padding(vertical = 35.dp)
            )

            // amount is passed as timeMillis, so callers must supply a duration in milliseconds.
            VehicleActiveTopCard(
                timeMillis = amount,
                R.string.dashboard_vehicle_card_accessory_driving_title
            )
        }
    }
}
