/*
 * Draws a filter overlay for the map where the user picks vehicle types, toggles a discount filter
 * and clears the filters. FilterVehicleOverlay puts FilterVehicleCard inside a TopSheetCard, and
 * the sheet's vertical position follows its swipe state. The card stacks SelectedVehicles (three
 * VehicleTypeButtons), a DiscountRow and, only in some cases, a delete button. None of these
 * composables holds filter state. Every selected or checked look is worked out from the filters
 * list passed in, and every tap goes straight to the caller's callbacks, so the view changes only
 * when the caller recomposes with a new list.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.buttons.SecondaryButton
import nl.nornedex.gourban.app.presentation.components.card.TopSheetCard
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral50
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.VehicleFilter
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongMethod")
@Composable
fun FilterVehicleOverlay(
    filters: List<VehicleFilter>,
    scooterOnClick: () -> Unit,
    bikeOnClick: () -> Unit,
    carOnClick: () -> Unit,
    onClose: () -> Unit,
    onDiscountCheckChange: (Boolean) -> Unit,
    onDeleteFiltersClick: () -> Unit
) {
    // Swiping the sheet to state 1 closes the overlay
    val swipeState = rememberSwipeableState(initialValue = 0, confirmStateChange = { if (it == 1) onClose(); true })
    // The offset is the swipe offset rounded to whole pixels, so the sheet moves with the drag.
    // The confirmStateChange lambda above returns true in every case, so every swipe is accepted
    // and onClose is only an extra effect when state 1 is reached.
    TopSheetCard(
        card = {
            FilterVehicleCard(
                scooterOnClick = scooterOnClick,
                bikeOnClick = bikeOnClick,
                carOnClick = carOnClick,
                filters = filters,
                onDiscountCheckChange = onDiscountCheckChange,
                onDeleteFiltersClick = onDeleteFiltersClick
            )
        },
        peekHeight = 230.dp,
        swipeableState = swipeState,
        offset = IntOffset(0, swipeState.offset.value.roundToInt())
    )
}

/**
 * Shows selection only through image alpha and never changes it itself. The click goes to onClick
 * whether the button is selected or not, so the caller decides what a tap toggles.
 */
@Composable
private fun VehicleTypeButton(
    selected: Boolean,
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(80.dp)
        ) {
            // The 70dp image sits inside an 80dp touch target. It has no content description, so
            // the text label below is the only visible name for the choice.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(70.dp),
                alpha = if (selected) 1f else 0.3f
            )
        }
        Text(stringResource(labelRes), style = typography.caption.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * The switch is checked when filters contains DISCOUNT. The new Boolean goes straight to
 * onDiscountCheckChange, so the switch only stays flipped if the caller returns an updated list.
 */
@Composable
private fun DiscountRow(
    filters: List<VehicleFilter>,
    onDiscountCheckChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A tint of Color.Unspecified draws the drawable in its own colours instead of tinting
            // it with the current content colour.
            Icon(
                painter = painterResource(id = R.drawable.ic_discount),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Spacer(Modifier.width(12.dp))
            Text(
                text = stringResource(id = R.string.dashboard_filter_card_discounted),
                style = typography.body2.copy(color = neutral50)
            )
        }
        PrimarySwitch(
            checked = filters.contains(VehicleFilter.DISCOUNT),
            onCheckedChange = onDiscountCheckChange
        )
    }
}

@Composable
private fun FilterVehicleCard(
    modifier: Modifier = Modifier,
    filters: List<VehicleFilter>,
    scooterOnClick: () -> Unit,
    bikeOnClick: () -> Unit,
    carOnClick: () -> Unit,
    onDiscountCheckChange: (Boolean) -> Unit,
    onDeleteFiltersClick: () -> Unit
) {
    // Only the bottom corners are rounded, so the top edge of the card stays square.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            bottomStart = 24.dp,
            bottomEnd = 24.dp
        ),
        elevation = mapElevation,
        backgroundColor = Color.White
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            SelectedVehicles(
                filters = filters,
                scooterOnClick = scooterOnClick,
                bikeOnClick = bikeOnClick,
                carOnClick = carOnClick
            )
            DiscountRow(
                filters = filters,
                onDiscountCheckChange = onDiscountCheckChange
            )
            // The delete button is shown unless the list is empty or is exactly [DISCOUNT]. For
            // example, [] hides it, [DISCOUNT] hides it, [CARS] shows it and [DISCOUNT, CARS]
            // shows it. The check compares the whole list, so a discount-only selection never
            // offers the delete action.
            if (filters.isNotEmpty() && filters != listOf(VehicleFilter.DISCOUNT)) {
                Spacer(Modifier.height(16.dp))
                SecondaryButton(
                    label = stringResource(id = R.string.dashboard_filter_delete_button),
                    onClick = { onDeleteFiltersClick() },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(id = R.drawable.delete_icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = MaterialTheme.colors.primary
                        )
                    }
                )
            }
        }
    }
}

/**
 * Uses an empty filters list, so all three vehicle icons show at 0.3 alpha, the discount switch is
 * off and the delete button is hidden.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    FilterVehicleOverlay(
        filters = emptyList(),
        scooterOnClick = {},
        bikeOnClick = {},
        carOnClick = {},
        onClose = {},
        onDiscountCheckChange = {},
        onDeleteFiltersClick = {}
    )
}

/**
 * Each of the three buttons is selected when its own VehicleFilter is in filters, independently of
 * the others, so any mix of the three can show as selected at once.
 */
@Composable
private fun SelectedVehicles(
    filters: List<VehicleFilter>,
    scooterOnClick: () -> Unit,
    bikeOnClick: () -> Unit,
    carOnClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // The SCOOTERS filter is paired with the vehicle_type_group_moped label and the scooter
        // icon.
        VehicleTypeButton(
            selected = filters.contains(VehicleFilter.SCOOTERS),
            labelRes = R.string.vehicle_type_group_moped,
            iconRes = R.drawable.scooter_with_background,
            onClick = scooterOnClick
        )
        VehicleTypeButton(
            selected = filters.contains(VehicleFilter.E_BIKES),
            labelRes = R.string.vehicle_type_group_bike,
            iconRes = R.drawable.bike_with_background,
            onClick = bikeOnClick
        )
        VehicleTypeButton(
            selected = filters.contains(VehicleFilter.CARS),
            labelRes = R.string.vehicle_type_group_car,
            iconRes = R.drawable.car_with_background,
            onClick = carOnClick
        )
    }
}
