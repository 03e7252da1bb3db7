/*
 * Renders the bottom overlay shown while a vehicle is parked: a slide-up column with a recenter
 * button, an optional station card and a card of parking actions. ParkedStateOverlay holds no
 * state. It takes every value and callback from its caller and forwards them to child composables.
 * ParkingActionsCard shows a loading placeholder until a vehicle is available, then shows the
 * continue, tailbox and end-ride controls. Every user action is reported back up through the
 * lambdas.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.CenterToLocationButton

@Composable
internal fun ParkedStateOverlay(
    vehicle: Vehicle?,
    branch: Branch?,
    tailboxOpen: Boolean,
    tailboxEnabled: Boolean,
    onTailboxClicked: () -> Unit,
    onStationQRCodeSelected: () -> Unit,
    continueRide: () -> Unit,
    stopRide: () -> Unit,
    continueEnabled: Boolean = false,
    visible: Boolean,
    centerToLocationOnClick: () -> Unit,
    stationLocationsOnClick: () -> Unit,
) {
    // The visible flag drives the slide animation for the whole column, so the buttons and cards
    // appear and disappear together.
    SlideUpAnimationComposable(visible = visible) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
            modifier = Modifier.fillMaxWidth(),
        ) {
            CenterToLocationButton(onClick = centerToLocationOnClick)
            // The gap is added only when a branch exists. The station card below is hidden when
            // branch is null, and this avoids an empty 8dp space above the actions card.
            if (branch != null) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The card is always composed and decides whether to show itself from the visible
            // flag, so a null branch is passed through rather than filtered out here.
            StationInformationCard(
                branch = branch,
                onStationQRCodeSelected = onStationQRCodeSelected,
                visible = branch != null
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The arguments are positional and must follow ParkingActionsCard's parameter order.
            // For example, stationLocationsOnClick lands in showParkingLots. Several parameters
            // share the () -> Unit type, so reordering either list would silently swap callbacks.
            ParkingActionsCard(
                vehicle, stationLocationsOnClick, continueRide, stopRide, continueEnabled,
                tailboxOpen, tailboxEnabled, onTailboxClicked
            )
        }
    }
}

@Composable
internal fun ParkingActionsCard(
    vehicle: Vehicle?,
    showParkingLots: () -> Unit,
    onContinue: () -> Unit,
    onStop: () -> Unit,
    continueEnabled: Boolean = false,
    tailboxOpen: Boolean,
    tailboxEnabled: Boolean,
    onTailboxClicked: () -> Unit,
) {
    Card(
        shape = shapes.large,
        elevation = mapElevation,
    ) {
        // A null vehicle is treated as still loading. The box gives the card a fixed 148dp height
        // with a centred spinner until vehicle data arrives.
        if (vehicle == null) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(148.dp)) {
                LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
            }
        } else {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The parking-lots entry appears only for cars. Other vehicle types go straight to
                // the action row.
                if (vehicle.vehicleType == VehicleType.CAR) {
                    StationParkingLotsCard(showParkingLots)
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                ) {
                    // weight(1f, fill = false) lets the continue button use the remaining row
                    // width without being stretched, which leaves room for the tailbox button. It
                    // stays disabled unless the caller passes continueEnabled = true.
                    CustomButton.PrimaryMedium(
                        buttonContent = parkedStateOverlayLambda,
                        onClick = onContinue,
                        modifier = Modifier.weight(1f, fill = false),
                        enabled = continueEnabled
                    )
                    // A null properties object counts as having no tailbox, because only an
                    // explicit true shows the button. tailboxOpen is passed as isSuccessful.
                    if (vehicle.vehicleCategory.vehicleCategoryProperties?.tailbox == true) {
                        Spacer(modifier = Modifier.width(8.dp))
                        OpenTailboxButton(
                            onClick = onTailboxClicked,
                            enabled = tailboxEnabled,
                            isSuccessful = tailboxOpen,
                        )
                    }
                }
                // Ending the ride uses underlined clickable text rather than a button, and tapping
                // it calls onStop.
                Text(
                    text = stringResource(R.string.dashboard_vehicle_card_button_end_ride),
                    style = typography.body2.copy(
                        color = neutral70,
                        fontWeight = FontWeight.Bold
                    ),
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable(onClick = onStop)
                )
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
