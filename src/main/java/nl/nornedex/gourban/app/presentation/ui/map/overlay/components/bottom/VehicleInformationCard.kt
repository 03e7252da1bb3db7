/*
 * Renders the vehicle card on the map overlay: a fixed-height loading placeholder until a vehicle
 * is known, then a summary row, an optional row of action buttons and a bottom row of info
 * buttons. VehicleInformationCard picks the layout and passes every click back through
 * caller-supplied callbacks, keeping no state of its own. DetailedInformationBox turns raw
 * distance, duration and range numbers into text and hands them to VehicleInfoItem, while
 * VehicleNameLabel and VehicleIcon show the vehicle picture and plate. RentalActionButton picks
 * its label or custom content from the MapState, and StartRideButtonContent supplies that content
 * for the reserved state.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategoryProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleParkingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleUnlockPrice
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.ui.map.MapState

/**
 * Stateless card: every user action is passed back through the click lambdas, and the optional
 * lambdas also decide whether their buttons appear at all.
 */
@Composable
fun VehicleInformationCard(
    vehicle: Vehicle?,
    distanceMeters: Double?,
    durationMinutes: Double?,
    mapState: MapState,
    typeOnClick: () -> Unit,
    onShowVehiclePriceClicked: () -> Unit,
    onShowRidePassesClicked: (() -> Unit)? = null,
    onOpenTailboxClicked: (() -> Unit)? = null,
    isTailboxEnabled: Boolean = false,
    isTailboxLoading: Boolean = false,
    rentalType: RentalType = RentalType.PERSONAL,
    isRentalEnabled: Boolean = false,
    hideActions: Boolean = false,
    modifier: Modifier = Modifier.padding(0.dp)
) {
    Card(
        elevation = mapElevation,
        shape = shapes.large,
    ) {
        // A null vehicle shows a 148dp box with a centred loading animation instead of the
        // details, so the card keeps a visible size while data is loading.
        if (vehicle == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(148.dp)
            ) {
                LoadingAnimation.PrimaryBig(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {

            // The modifier parameter is applied only here, so it affects the loaded layout but not
            // the Card or the loading placeholder.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DetailedInformationBox(
                    vehicle = vehicle,
                    distanceMeters = distanceMeters,
                    durationMinutes = durationMinutes,
                    mapState = mapState,
                    rentalType = rentalType
                )

                // hideActions removes only the rental and tailbox row; the pricing row below is
                // still shown.
                if (!hideActions) {
                    Spacer(modifier = Modifier.height(12.dp))

                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // weight(1f) lets the rental button take all width left over after the
                        // optional tailbox button and its 8dp spacer.
                        RentalActionButton(
                            vehicle = vehicle,
                            onClick = typeOnClick,
                            mapState = mapState,
                            isEnabled = isRentalEnabled,
                            modifier = Modifier.weight(1f)
                        )

                        // A category without properties, or with a null tailbox flag, counts as
                        // having no tailbox.
                        val hasTailbox = vehicle.vehicleCategory.vehicleCategoryProperties?.tailbox == true
                        // The tailbox button needs both a tailbox on the vehicle and a
                        // caller-supplied handler; if either is missing the rental button fills
                        // the row alone.
                        if (hasTailbox && onOpenTailboxClicked != null) {
                            Spacer(modifier = Modifier.width(8.dp))
                            OpenTailboxButton(
                                onClick = onOpenTailboxClicked,
                                isSuccessful = isTailboxLoading,
                                enabled = isTailboxEnabled
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                // SpaceEvenly spreads either one button (pricing only) or two (pricing and ride
                // passes) across the full width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VehicleDetailedBottomButton(
                        onClick = onShowVehiclePriceClicked,
                        iconRes = R.drawable.ic_cash,
                        buttonText = stringResource(id = R.string.dashboard_vehicle_card_button_show_pricing)
                    )
                    // The ride passes button appears only when a handler is passed; the default
                    // null hides it.
                    onShowRidePassesClicked?.let {
                        VehicleDetailedBottomButton(
                            onClick = it,
                            iconRes = R.drawable.ic_ride_pass,
                            buttonText = stringResource(id = R.string.dashboard_vehicle_card_button_show_ride_passes)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

@Composable
private fun DetailedInformationBox(
    vehicle: Vehicle,
    distanceMeters: Double?,
    durationMinutes: Double?,
    mapState: MapState,
    rentalType: RentalType
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {

        VehicleNameLabel(
            vehicle = vehicle,
            licensePlate = vehicle.licensePlate,
            modifier = Modifier
                .padding(horizontal = 20.dp)
        )

        // Above 1000 m the whole metres are divided by 1000 with integer division, so 1500.7
        // becomes "1 km" while exactly 1000 stays "1000 m" and 1001 becomes "1 km"; a null
        // distance shows a dash with the metre unit.
        val distance = distanceMeters?.let {
            when (it.toInt()) {
                in 1001..Int.MAX_VALUE -> "${it.toInt() / 1000} ${stringResource(R.string.value_km)}"
                else -> "${it.toInt()} ${stringResource(R.string.value_meter)}"
            }
        } ?: "- ${stringResource(R.string.value_meter)}"

        val duration = durationMinutes?.let {
            // A duration below one minute is shown as one minute
            val minutes = if (it.toInt() == 0) 1 else it.toInt()
            // 59.9 minutes is truncated to 59 and shown as minutes, while 60 or more collapses to
            // "1+" hours; a null duration shows a dash with the minutes unit.
            when (minutes) {
                in 60..Int.MAX_VALUE -> "1+ ${stringResource(R.string.value_hour)}"
                else -> "$minutes ${stringResource(R.string.value_minutes)}"
            }
        } ?: "- ${stringResource(R.string.value_minutes)}"

        // The range is passed through toInt and joined to the km unit without a space, unlike the
        // distance text; a null range shows "-" followed by the unit.
        val vehicleRange = vehicle.remainingKilometers?.let {
            "${it.toInt()}${stringResource(R.string.value_km)}"
        } ?: "-${stringResource(R.string.value_km)}"

        // The battery label is stateOfCharge with the percentage string appended directly, with no
        // space or formatting.
        VehicleInfoItem(
            label = vehicle.stateOfCharge + stringResource(R.string.percentage),
            value = vehicleRange,
            iconRes = R.drawable.ic_battery,
            modifier = Modifier.padding(horizontal = 20.dp)
        )

        // During an active ride, show the rental type instead of distance and duration
        if (mapState == MapState.ACTIVE_RIDE) {
            // Only RentalType.BUSINESS gets the business texts and icon; every other rental type
            // falls back to the personal ones.
            VehicleInfoItem(
                label = if (rentalType == RentalType.BUSINESS) {
                    stringResource(R.string.dashboard_vehicle_card_rental_type_business_subtitle)
                } else {
                    stringResource(R.string.dashboard_vehicle_card_rental_type_personal_subtitle)
                },
                value = if (rentalType == RentalType.BUSINESS) {
                    stringResource(R.string.dashboard_vehicle_card_rental_type_business_title)
                } else {
                    stringResource(R.string.dashboard_vehicle_card_rental_type_personal_title)
                },
                iconRes = if (rentalType == RentalType.BUSINESS) {
                    R.drawable.ic_business
                } else {
                    R.drawable.ic_personal
                },
                modifier = Modifier.padding(horizontal = 20.dp)
            )
        } else {
            // Show distance and duration in other states
            VehicleInfoItem(
                label = distance,
                value = duration,
                iconRes = R.drawable.ic_activity,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
        }
    }
}

@Composable
fun VehicleInfoItem(
    label: String,
    value: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom
    ) {
        // Color.Unspecified applies no tint, so the drawable keeps its own colours.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.width(16.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Label and value are each limited to one line and end in an ellipsis when too long, so
        // long text cannot push the row taller.
        Text(
            text = label,
            textAlign = TextAlign.Center,
            style = typography.caption.copy(fontWeight = FontWeight.Bold),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = value,
            textAlign = TextAlign.Center,
            style = typography.body2.copy(fontWeight = FontWeight.Bold, fontSize = 16.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun VehicleNameLabel(
    vehicle: Vehicle,
    licensePlate: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom
    ) {
        VehicleIcon(
            vehicle = vehicle,
        )
        // Unlike the info items, the plate text has no line limit or ellipsis, so a long plate can
        // wrap.
        Text(
            text = licensePlate,
            textAlign = TextAlign.Center,
            style = typography.body2.copy(fontWeight = FontWeight.Bold, fontSize = 16.sp)
        )
    }
}

@Composable
fun VehicleIcon(
    vehicle: Vehicle,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only SCOOTER_45, CAR and E_BIKE have their own drawables; SCOOTER and any other type
        // share the plain scooter image.
        val iconRes = when (vehicle.vehicleType) {
            VehicleType.SCOOTER_45 -> {
                R.drawable.scooter_forty_five
            }

            VehicleType.CAR -> {
                R.drawable.car
            }

            VehicleType.E_BIKE -> {
                R.drawable.bike
            }

            else -> {
                R.drawable.scooter
            }
        }

        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.Center),
            tint = Color.Unspecified
        )

        // For discounted vehicles a 22dp discount badge is drawn over the bottom-left corner of
        // the 56dp vehicle icon, inset 5dp.
        if (vehicle.discounted) {
            Box(
                modifier = Modifier
                    .padding(start = 5.dp, bottom = 5.dp)
                    .align(Alignment.BottomStart)
                    .size(22.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_discount),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Composable
private fun RentalActionButton(
    vehicle: Vehicle,
    onClick: () -> Unit,
    mapState: MapState,
    isEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // VEHICLE_DETAILED reads reserve, PARKED reads resume, and every other state, active ride
    // included, reads end ride; in RESERVED this text is not displayed because the custom content
    // branch below is used.
    val text = when (mapState) {
        MapState.VEHICLE_DETAILED -> stringResource(R.string.dashboard_vehicle_card_button_reserve)
        MapState.PARKED -> stringResource(R.string.dashboard_vehicle_card_button_resume)
        else -> stringResource(R.string.dashboard_vehicle_card_button_end_ride)
    }

    val discount = when (mapState) {
        MapState.VEHICLE_DETAILED, MapState.RESERVED -> {
            vehicle.discount
        }
        else -> null
    }

    // The reserved state replaces the plain text label with the start rental text and go icon;
    // whether the button can be pressed still depends only on isEnabled from the caller.
    if (mapState == MapState.RESERVED) {
        CustomButton.PrimaryMedium(
            onClick = onClick,
            enabled = isEnabled,
            buttonContent = {
                StartRideButtonContent()
            },
            modifier = modifier
        )
    } else {
        CustomButton.PrimaryMedium(
            onClick = onClick,
            text = text,
            enabled = isEnabled,
            modifier = modifier
        )
    }
}

@Composable
internal fun BoxScope.StartRideButtonContent() {
    Row(
        modifier = Modifier
            .align(Alignment.Center),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.dashboard_vehicle_card_button_start_rental),
            style = typography.button
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The go icon is tinted white, while the other icons in this file keep their own drawable
        // colours.
        Icon(
            painter = painterResource(id = R.drawable.ic_go),
            contentDescription = null,
            tint = white
        )
    }
}

/**
 * Sample in the VEHICLE_DETAILED state with a tailbox and a tailbox handler, so the tailbox button
 * appears; 150 m shows as metres and 3.0 as 3 minutes. isRentalEnabled keeps its default of false,
 * so the reserve button is disabled, and with no ride passes handler only the pricing button is in
 * the bottom row.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    VehicleInformationCard(
        vehicle = Vehicle(
            0,
            "yGKA",
            "FBH4FF",
            "45",
            32,
            Point.fromLngLat(0.0, 0.0),
            4,
            VehicleType.SCOOTER,
            VehicleCategory(
                id = 0,
                name = "test",
                vehicleCategoryProperties = VehicleCategoryProperties(
                    name = "",
                    price = "",
                    priceParking = "",
                    tailbox = true,
                    image = null
                ),
                bookable = true,
                parts = emptyList(),
                cancellationTags = emptyList(),
            ),
            true,
            VehicleDrivingPrice(null, null, null, null, null),
            VehicleParkingPrice(null, null, null, null, null),
            VehicleUnlockPrice(null, null, null, null),
            null,
            null,
            25,
        ),
        distanceMeters = 150.0,
        durationMinutes = 3.0,
        mapState = MapState.VEHICLE_DETAILED,
        typeOnClick = {},
        onShowVehiclePriceClicked = {},
        onOpenTailboxClicked = {}
    )
}
