/*
 * Lays out the text and buttons inside the map's cards from two shared helpers. CardText stacks a
 * title, an optional subtitle and fixed spacing, and PrimaryButton is a full-width big primary
 * button. Most contents apply 24.dp padding and leave the card frame to the caller.
 * BusinessHoursCard instead wraps its body in a pop-up and a bottom-aligned card itself. Callbacks
 * go straight to buttons, so none of these holds state.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.BusinessHourDay
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.presentation.components.button.ButtonComposable
import nl.nornedex.gourban.app.presentation.components.button.ButtonSize
import nl.nornedex.gourban.app.presentation.components.button.ButtonType
import nl.nornedex.gourban.app.presentation.components.button.NorneDexTextButton
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography

// The card bodies the map's bottom cards and pop-ups show.

@Composable
private fun CardText(title: String, subtitle: String?) {
    // Order is title, then the subtitle with 8.dp above it when it is not null, then 16.dp before
    // whatever the caller adds. A null subtitle gives just the title and 16.dp.
    Text(title, style = typography.h3)
    subtitle?.let {
        Spacer(Modifier.height(8.dp))
        Text(it, style = typography.body2)
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * The main action button of the cards below.
 */
@Composable
private fun PrimaryButton(text: String, onClick: () -> Unit) =
    ButtonComposable(text, ButtonType.PRIMARY, ButtonSize.BIG, Modifier.fillMaxWidth(), onClick = onClick)

@Composable
internal fun ClosestVehicleCardContent(modifier: Modifier, onClickClosestVehicle: () -> Unit, onClickQR: () -> Unit) {
    // The padding is chained after the caller's modifier, so it lies inside any size or background
    // the caller set.
    Column(modifier.padding(24.dp)) {
        PrimaryButton(stringResource(R.string.map_closest_vehicle_button), onClickClosestVehicle)
        Spacer(Modifier.height(8.dp))
        // The QR button is secondary, 8.dp below the closest-vehicle button.
        ButtonComposable(stringResource(R.string.vehicle_rental_qr_scan_title), ButtonType.SECONDARY, ButtonSize.BIG, Modifier.fillMaxWidth(), onClick = onClickQR)
    }
}

@Composable
internal fun NegativeBalancePopUpContent(
    onClose: () -> Unit,
    modifier: Modifier,
    onClickNavigateToWallet: () -> Unit,
    onShowVehiclePriceClicked: () -> Unit,
) {
    // Add funds is the primary action. Show pricing and close are text buttons pushed to opposite
    // ends of one row.
    Column(modifier.padding(24.dp)) {
        CardText(stringResource(R.string.map_negative_balance_title), stringResource(R.string.map_negative_balance_subtitle))
        PrimaryButton(stringResource(R.string.wallet_balance_button_add_funds), onClickNavigateToWallet)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            NorneDexTextButton(stringResource(R.string.dashboard_vehicle_card_button_show_pricing), onShowVehiclePriceClicked)
            NorneDexTextButton(stringResource(R.string.button_close), onClose)
        }
    }
}

@Composable
internal fun VehicleNotFoundContent(onClose: () -> Unit, padding: Int, modifier: Modifier, onClickClosestVehicle: () -> Unit) {
    // Unlike the other contents, padding arrives as an Int and becomes dp on every side; for
    // example, 24 gives 24.dp.
    Column(modifier.padding(padding.dp)) {
        CardText(stringResource(R.string.map_vehicle_not_found_title), stringResource(R.string.map_vehicle_not_found_subtitle))
        PrimaryButton(stringResource(R.string.map_closest_vehicle_button), onClickClosestVehicle)
        NorneDexTextButton(stringResource(R.string.button_close), onClose)
    }
}

/** How to unlock a car: the category's QR picture ([imageUrl]) and a short text. */
@Composable
internal fun QRCodeInformationContent(onClose: () -> Unit, imageUrl: String?) {
    Column(Modifier.padding(24.dp)) {
        CardText(stringResource(R.string.map_qr_information_title), stringResource(R.string.map_qr_information_subtitle))
        // The picture is left out when imageUrl is null. Otherwise AsyncImage loads it into a
        // full-width box 160.dp high.
        imageUrl?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth().height(160.dp)) }
        PrimaryButton(stringResource(R.string.button_understood), onClose)
    }
}

@Composable
internal fun StationInformationContent(branch: Branch?, onStationQRCodeSelected: () -> Unit) {
    Column(Modifier.padding(24.dp)) {
        // A null branch gives an empty title. The subtitle joins phone and e-mail with two spaces
        // and skips whichever is null, so a phone alone shows just the phone. Null contactInfo
        // gives no subtitle, while contactInfo with neither value still gives an empty subtitle
        // and its 8.dp gap.
        CardText(branch?.name.orEmpty(), branch?.contactInfo?.let { listOfNotNull(it.phone, it.email).joinToString("  ") })
        Row(verticalAlignment = Alignment.CenterVertically) {
            // stationInformationCardLambda is drawn in a 24.dp box before the QR button.
            Box(Modifier.size(24.dp)) { stationInformationCardLambda() }
            NorneDexTextButton(stringResource(R.string.map_station_qr_button), onStationQRCodeSelected)
        }
    }
}

/** Opening hours of the station, shown when a car is reserved outside them (error R242). */
@Composable
fun BusinessHoursCard(
    businessHours: List<BusinessHourDay>,
    onDismiss: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // align with a two-dimensional Alignment is the BoxScope modifier, so the pop-up content runs
    // in a box scope.
    PopUpComposable(visible = visible, onDismiss = onDismiss) {
        // Padding comes after fillMaxWidth and align, so the card spans the width minus 24.dp on
        // each side and sits 28.dp above the bottom.
        Card(
            modifier = modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(start = 24.dp, end = 24.dp, bottom = 28.dp),
            shape = shapes.medium,
            elevation = mapElevation,
        ) {
            Column(Modifier.padding(24.dp)) {
                CardText(stringResource(R.string.map_business_hours_title), stringResource(R.string.map_business_hours_subtitle))
                businessHours.forEach { day ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // The day's enum name in title case; for example, MONDAY becomes Monday.
                        Text(day.day.name.lowercase().replaceFirstChar { it.titlecase() }, style = typography.body2)
                        // All slots of a day go on one line, joined by joinToString's default
                        // comma and space. Two slots give opening - closing, opening - closing,
                        // and a day with no slots leaves the right column empty.
                        Text(day.slot.joinToString { "${it.getFormattedOpeningTime()} - ${it.getFormattedClosingTime()}" }, style = typography.body2)
                    }
                }
                Spacer(Modifier.height(16.dp))
                PrimaryButton(stringResource(R.string.button_close), onDismiss)
            }
        }
    }
}

@Composable
internal fun WelcomeCardContent(registerOnClick: () -> Unit, loginOnClick: () -> Unit) {
    // Register and login buttons, primary and secondary, in the same layout as the closest-vehicle
    // card.
    Column(Modifier.padding(24.dp)) {
        CardText(stringResource(R.string.map_welcome_title), stringResource(R.string.map_welcome_subtitle))
        PrimaryButton(stringResource(R.string.welcome_page_register), registerOnClick)
        Spacer(Modifier.height(8.dp))
        ButtonComposable(stringResource(R.string.button_login), ButtonType.SECONDARY, ButtonSize.BIG, Modifier.fillMaxWidth(), onClick = loginOnClick)
    }
}

/** Driving (with unlock), parking and reservation prices of the vehicle. */
@Composable
internal fun VehiclePricingContent(onClose: () -> Unit, drivingPrice: String, parkingPricing: String, vehicle: Vehicle) {
    Column(Modifier.padding(24.dp)) {
        CardText(stringResource(R.string.dashboard_vehicle_card_button_show_pricing), null)
        PriceRow(stringResource(R.string.map_pricing_driving), drivingPrice)
        PriceRow(stringResource(R.string.map_pricing_parking), parkingPricing)
        // The reservation row appears only when the vehicle has a reservation price with at least
        // one interval, and only the first interval is shown. A null interval length goes into the
        // label as 0, and a null gross price shows as a dash.
        vehicle.reservationPrice?.interval?.firstOrNull()?.let { interval ->
            PriceRow(
                stringResource(R.string.map_pricing_reservation, interval.interval ?: 0),
                interval.gross?.formatPrice(vehicle.currency) ?: "-"
            )
        }
        // The 16.dp gap before the close button also follows the last price row.
        Spacer(Modifier.height(16.dp))
        PrimaryButton(stringResource(R.string.button_close), onClose)
    }
}

@Composable
private fun PriceRow(title: String, price: String) {
    // Label on the left, price on the right, with 4.dp above and below each row.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(title, style = typography.body2)
        Text(price, style = typography.body2)
    }
}
