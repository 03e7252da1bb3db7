/*
 * Shows a card with closest-vehicle and QR actions that slides up into view when visible is true
 * and out when it is false. A preview renders it visible with empty callbacks.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun ClosestVehicleCard(
    onClickClosestVehicle: () -> Unit,
    onClickQR: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    SlideUpAnimationComposable(visible) {
        Card(shape = shapes.large, elevation = mapElevation) {
            // The modifier goes to the inner content, not to the card or the animation.
            ClosestVehicleCardContent(modifier, onClickClosestVehicle, onClickQR)
        }
    }
}

@Preview
@Composable
private fun Preview() {
    ClosestVehicleCard(onClickClosestVehicle = {}, onClickQR = {}, visible = true)
}
