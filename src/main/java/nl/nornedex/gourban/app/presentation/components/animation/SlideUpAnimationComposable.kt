/*
 * Shows or hides the caller's card with a half-second vertical slide. The card enters from below
 * and leaves downward, mirroring the slide-down composable.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun SlideUpAnimationComposable(
    visible: Boolean,
    card: @Composable () -> Unit
) {
    val density = LocalDensity.current

    // Positive offsets place the card below its resting position. The card's pixel height is read
    // as dp and converted again, so a 150 px card at density 3 moves 450 px.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 500),
            initialOffsetY = { with(density) { (it.dp).roundToPx() } }
        ),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = 500),
            targetOffsetY = { with(density) { (it.dp).roundToPx() } }
        )
    ) {
        card()
    }
}
