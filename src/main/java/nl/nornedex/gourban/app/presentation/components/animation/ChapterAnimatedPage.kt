/*
 * Shows or hides a page with a horizontal slide one full screen width long. The page enters over
 * 500 ms from one side and leaves over 250 ms toward the other side, and reverse swaps the sides.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun ChapterAnimatedPage(
    visible: Boolean,
    reverse: Boolean = false,
    content: @Composable () -> Unit
) {
    var horizontalParallax = LocalConfiguration.current.screenWidthDp
    val density = LocalDensity.current
    // Negating the width flips both offsets. By default the page enters from the right and exits
    // to the left, and reverse does the opposite. For example, a screen 400 dp wide at density 2
    // gives a slide of 800 px.
    if (reverse) horizontalParallax *= -1

    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(
            animationSpec = tween(durationMillis = 500)
        ) { with(density) { horizontalParallax.dp.roundToPx() } },
        exit = slideOutHorizontally(
            animationSpec = tween(durationMillis = 250)
        ) { with(density) { -horizontalParallax.dp.roundToPx() } }
    ) {
        content()
    }
}
