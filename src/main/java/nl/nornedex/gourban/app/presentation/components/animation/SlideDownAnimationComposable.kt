/*
 * Shows or hides the caller's card with a half-second vertical slide. The card enters from above
 * and leaves upward, and AnimatedVisibility is driven by the visible flag.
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
fun SlideDownAnimationComposable(
    visible:Boolean,
    card : @Composable () -> Unit
) {
    val density = LocalDensity.current

    // Each offset lambda receives the card's full height in pixels. It treats that height as dp,
    // converts it back to pixels and negates it. A 200 px card at density 2 therefore starts and
    // ends 400 px above its place.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(animationSpec = tween(durationMillis = 500),
            initialOffsetY = {-with(density) { (it.dp).roundToPx() }}),
        exit = slideOutVertically(animationSpec = tween(durationMillis = 500),
           targetOffsetY = {-with(density) { (it.dp).roundToPx() }})
    ) {
        card()
    }
}
