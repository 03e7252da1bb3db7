/*
 * Formats a vehicle's unlock, driving and parking prices in its currency and shows them in a
 * dismissible pop-up card at the bottom of the screen. A null gross price or time unit becomes "-"
 * rather than hiding the row. The finished strings are rebuilt on each recomposition and passed to
 * VehiclePricingContent inside the card. PricingItem stacks a title above a dimmer subtitle.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun VehiclePricingPopUp(
    vehicle: Vehicle,
    onClose: () -> Unit,
    isVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    // A null gross price still yields a sentence, because the "-" is passed into the format string
    // in place of the amount.
    val unlockPrice =
        vehicle.unlockPrice.gross?.formatPrice(vehicle.currency) ?: "-"
    val unlockPricing = stringResource(
        R.string.dashboard_popup_vehicle_pricing_unlock,
        unlockPrice
    )
    val intervalPrice =
        vehicle.drivingPrice.gross?.formatPrice(vehicle.currency) ?: "-"
    // stringResource is called only when the time unit and its localName resource exist; otherwise
    // the interval reads "-".
    val interval = vehicle.drivingPrice.timeUnit?.localName?.let {
        stringResource(it)
    } ?: "-"

    // The driving line embeds the whole unlock sentence, then " + ", then the per-interval charge,
    // so both costs show as one text.
    val drivingPrice = "$unlockPricing + ${
        stringResource(
            R.string.pricing_per_interval,
            intervalPrice, interval
        )
    }"

    val parkingPrice =
        vehicle.parkingPrice.gross?.formatPrice(vehicle.currency) ?: "-"
    val parkingInterval = vehicle.parkingPrice.timeUnit?.localName?.let {
        stringResource(it)
    } ?: "-"

    val parkingPricing = stringResource(
        R.string.pricing_per_interval,
        parkingPrice, parkingInterval
    )

    PopUpComposable(
        visible = isVisible,
        onDismiss = onClose,
        content = {
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 36.dp),
                shape = shapes.medium,
                elevation = mapElevation
            ) {
                VehiclePricingContent(onClose, drivingPrice, parkingPricing, vehicle)
            }
        }
    )
}

@Composable
private fun PricingItem(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title, style = typography.h3.copy(color = neutral90)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = subtitle,
            style = typography.body2.copy(color = neutral70)
        )
    }
}
