/*
 * Shows an 80 dp tall, full-width card with a centered spinner. SlideUpAnimationComposable slides
 * the card in and out according to isVisible.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun LoadingCard(isVisible: Boolean, modifier: Modifier = Modifier) {
    SlideUpAnimationComposable(visible = isVisible) {
        // Unlike the pop-ups, this card adds no margins and uses the large shape, so any spacing
        // around it comes from the caller's modifier.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .height(80.dp),
            shape = shapes.large,
            elevation = mapElevation
        ) {
            Box(contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Private helper that draws the card in its visible state with the default modifier.
 */
@Composable
private fun Preview() {
    LoadingCard(isVisible = true)
}
