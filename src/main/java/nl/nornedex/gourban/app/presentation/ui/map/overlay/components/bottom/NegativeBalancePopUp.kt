/*
 * Shows a card anchored to the bottom centre inside PopUpComposable, which uses visible to decide
 * whether it shows. The card holds NegativeBalancePopUpContent and passes the three callbacks to
 * it unchanged, so the caller decides what wallet navigation, closing and vehicle price clicks do.
 * It keeps no state of its own.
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
import nl.nornedex.gourban.app.presentation.theme.Shapes
import nl.nornedex.gourban.app.presentation.theme.mapElevation

@Composable
fun NegativeBalancePopUp(
    visible: Boolean,
    onClickNavigateToWallet: () -> Unit,
    onClose: () -> Unit,
    onShowVehiclePriceClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    PopUpComposable(
        visible = visible
    ) {
        // Padding follows fillMaxWidth in the chain, so the card's drawn surface sits 24dp in from
        // each side and 28dp above the bottom; align with a two-way Alignment works because
        // PopUpComposable's content runs in a box scope.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 28.dp
                ),
            shape = Shapes.medium,
            elevation = mapElevation
        ) {
            NegativeBalancePopUpContent(
                onClose = onClose,
                modifier = modifier,
                onClickNavigateToWallet = onClickNavigateToWallet,
                onShowVehiclePriceClicked = onShowVehiclePriceClicked
            )
        }
    }
}

/**
 * Sets visible to true with no-op callbacks so the card renders without caller state.
 */
@Preview
@Composable
private fun Preview() {
    NegativeBalancePopUp(
        visible = true,
        onClickNavigateToWallet = {},
        onClose = {},
        onShowVehiclePriceClicked = {}
    )
}
