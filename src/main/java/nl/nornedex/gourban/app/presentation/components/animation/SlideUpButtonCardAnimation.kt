/*
 * Slides a card up from beyond the bottom of the screen and back down again, with both directions
 * lasting 500 ms. Because it extends BoxScope, it can only be called inside a Box. There, a
 * full-width Column aligns the card to the bottom center.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun BoxScope.SlideUpButtonCardAnimation(
    visible: Boolean,
    card: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // The screen height in dp is read once per composition and shared by both offset lambdas.
    val screenHeight = configuration.screenHeightDp

    // Arrangement.Bottom keeps the card at the Column's lower edge.
    Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter), verticalArrangement = Arrangement.Bottom) {
        // The offset ignores the card's own height: it is the screen height in pixels plus 1000
        // px. With 800 dp at density 2.5, the card starts and ends 2000 + 1000 = 3000 px below its
        // rest position, well past the bottom edge.
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 500),
                initialOffsetY = { with(density) { (screenHeight.dp).roundToPx() } + 1000 }
            ),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 500),
                targetOffsetY = { with(density) { (screenHeight.dp).roundToPx() } + 1000 }
            )
        ) {
            card()
        }
    }
}
