/*
 * Builds the bottom overlay shown during an active ride. It is a slide-up column with a recenter
 * button, an optional station card, and a card of ride actions. ActiveRideStateOverlay hands its
 * flags and callbacks down to RideActionsCard. That card shows a loading box until a vehicle
 * exists, then pause and stop buttons, a parking-lots banner for cars, and a tailbox button when
 * the vehicle category asks for one. IconTextButtonContent keeps its own text scale, which shrinks
 * the label after each layout that overflows.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategoryProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleParkingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleUnlockPrice
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.CenterToLocationButton

@Composable
fun ActiveRideStateOverlay(
    vehicle: Vehicle?,
    branch: Branch?,
    isTailboxEnabled: Boolean,
    isTailboxOpen: Boolean,
    onTailboxClicked: () -> Unit,
    onStationQRCodeSelected: () -> Unit,
    stopRide: () -> Unit,
    parkVehicle: () -> Unit,
    pauseEnabled: Boolean,
    isVisible: Boolean,
    centerToLocationOnClick: () -> Unit,
    stationLocationsOnClick: () -> Unit
) {
    // The whole column slides in or out with isVisible, so every child, the recenter button
    // included, hides together.
    SlideUpAnimationComposable (
        visible = isVisible
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            CenterToLocationButton(onClick = centerToLocationOnClick)
            // The spacer is added only when branch is non-null, the same condition passed as the
            // station card's visible flag, so no extra gap sits above a card that is not meant to
            // be shown.
            if (branch != null) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            StationInformationCard(
                branch = branch,
                onStationQRCodeSelected = onStationQRCodeSelected,
                visible = branch != null
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The outer names are remapped here: parkVehicle becomes the pause action and
            // stationLocationsOnClick becomes the parking-lots banner action.
            RideActionsCard(
                vehicle = vehicle,
                showParkingLots = stationLocationsOnClick,
                onPause = parkVehicle,
                onStop = stopRide,
                pauseEnabled = pauseEnabled,
                tailboxEnabled = isTailboxEnabled,
                tailboxOpen = isTailboxOpen,
                onTailboxClicked = onTailboxClicked
            )
        }
    }
}

@Composable
fun IconTextButtonContent(icon: Int, text: Int) {
    // The scale is remembered per composable instance without a key, so it starts at 1, only ever
    // decreases, and is not reset if the icon or text resource changes.
    var textScale by remember { mutableStateOf(1f) }
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = white
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = stringResource(text),
            style = typography.button.copy(color = white, fontSize = LocalTextStyle.current.fontSize * textScale),
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                // Shrink the text until it fits on one line
                if (textLayoutResult.hasVisualOverflow) {
                    // Each overflowing layout writes the state, which triggers another composition
                    // and layout, so shrinking repeats until the text fits; after three
                    // overflowing passes the scale is 0.95³ ≈ 0.857.
                    textScale *= 0.95f
                }
            }
        )
    }
}

@Composable
fun RideActionsCard(
    vehicle: Vehicle?,
    showParkingLots: () -> Unit,
    onPause: () -> Unit,
    onStop: () -> Unit,
    pauseEnabled: Boolean,
    tailboxEnabled: Boolean,
    tailboxOpen: Boolean,
    onTailboxClicked: () -> Unit
) {

    Card(
        shape = shapes.large,
        elevation = mapElevation
    ) {
        // With no vehicle yet, a fixed 100 dp box holds the loading animation and no buttons are
        // drawn, so none of the ride callbacks can fire.
        if (vehicle == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            ) {
                LoadingAnimation.PrimaryBig(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The parking-lots banner is only drawn for cars and sits above the button row
                // inside the same column.
                if (vehicle.vehicleType == VehicleType.CAR) {
                    StationParkingLotsCard(showParkingLots)
                }
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp),
                    horizontalArrangement = Arrangement.Center
                ){
                    // Weights 0.4 and 0.6 split the width left over after the unweighted children;
                    // with 300 dp left, pause gets 120 dp and stop gets 180 dp.
                    CustomButton.SecondaryMedium(
                        onClick = onPause,
                        enabled = pauseEnabled,
                        modifier = Modifier.weight(0.4f),
                        buttonContent = {
                            IconTextButtonContent(R.drawable.ic_pause, R.string.pause_ride)
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Unlike pause, the stop button is given no enabled flag here.
                    CustomButton.PrimaryMedium(
                        onClick = onStop,
                        modifier = Modifier.weight(0.6f),
                        buttonContent = {
                            IconTextButtonContent(R.drawable.ic_unlock_icon, R.string.stop_ride)
                        }
                    )
                    // A null vehicleCategoryProperties compares as not equal to true, so the
                    // tailbox button and its spacer are skipped unless the property is present and
                    // explicitly true.
                    if(vehicle.vehicleCategory.vehicleCategoryProperties?.tailbox == true) {
                        Spacer(modifier = Modifier.width(8.dp))
                        OpenTailboxButton(onTailboxClicked, tailboxEnabled, tailboxOpen)
                    }
                }
            }
        }
    }
}

@Composable
fun StationParkingLotsCard(showParkingLots: () -> Unit) {
    // Only the top corners are rounded, leaving a square bottom edge where the banner meets the
    // button row below it.
    val shape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )

    // The click handler is on the whole card, so tapping anywhere on the banner calls
    // showParkingLots, not only on the text.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = showParkingLots),
        shape = shape,
        backgroundColor = neutral70,
        content = {
            Text(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.check_parking_lots_on_map),
                style = typography.body2,
                color = white,
                textAlign = TextAlign.Center
            )
        }
    )
}

@Composable
private fun Preview() {
    // The arguments are positional, in the order vehicle, parking-lots, pause, stop, pauseEnabled,
    // tailboxEnabled, tailboxOpen and tailbox click. The sample vehicle is a SCOOTER, so no
    // parking banner appears, and pause renders disabled because pauseEnabled is false.
    RideActionsCard(
        Vehicle(
            0,
            "yGKA",
            "FBH4FF",
            "45",
            32,
            Point.fromLngLat(0.0, 0.0),
            4,
            VehicleType.SCOOTER,
            VehicleCategory(
                0,
                "test",
                VehicleCategoryProperties("", "", "", true, null),
                true,
                emptyList(),
                emptyList()
            ),
            true,
            VehicleDrivingPrice(null, null, null, null, null),
            VehicleParkingPrice(null, null, null, null, null),
            VehicleUnlockPrice(null, null, null, null),
            null,
            null,
            25
        ),
        {},
        {},
        {},
        false,
        false,
        false,
        {}
    )
}
