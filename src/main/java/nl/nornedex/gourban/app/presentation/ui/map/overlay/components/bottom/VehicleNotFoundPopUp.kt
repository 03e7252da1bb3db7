/*
 * Shows a card inside PopUpComposable telling the user that no vehicle was found, with callbacks
 * to close it or to go to the closest vehicle. Only showPopup decides whether the popup is
 * visible. A private preview renders it open with empty handlers.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun VehicleNotFoundPopUp(
    showPopup: Boolean,
    onClickClosestVehicle: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    PopUpComposable(
        visible = showPopup
    ) {
        // The card is anchored to the bottom centre of the popup's scope and inset by 24 dp at the
        // sides and 28 dp at the bottom.
        Card(
            elevation = mapElevation,
            shape = shapes.medium,
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 24.dp, end = 24.dp, bottom = 28.dp)
        ) {
            // The content gets its padding as a plain Int value of 24.
            VehicleNotFoundContent(
                onClose = onClose,
                padding = 24,
                modifier = modifier,
                onClickClosestVehicle = onClickClosestVehicle,
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    VehicleNotFoundPopUp(
        showPopup = true,
        onClickClosestVehicle = {},
        onClose = {}
    )
}
