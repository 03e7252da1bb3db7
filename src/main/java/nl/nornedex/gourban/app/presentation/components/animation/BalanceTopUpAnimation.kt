/*
 * Animates a change of the shown balance by swapping the old and new rendering of item with a
 * vertical slide and fade. The direction of the slide depends on whether the value went down or
 * up.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.runtime.Composable

@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun BalanceTopUpAnimation(
    balance: Double,
    item: @Composable (Double) -> Unit
) {
    AnimatedContent(
        targetState = balance,
        transitionSpec = {
            if (targetState < initialState) {
                slideInVertically { height -> -height } + fadeIn(initialAlpha = 0f) with
                        slideOutVertically { height -> height } + fadeOut(targetAlpha = 0f)
            } else {
                slideInVertically { height -> height } + fadeIn(initialAlpha = 0f) with
                        slideOutVertically { height -> -height } + fadeOut(targetAlpha = 0f)
            } using SizeTransform(clip = false)
        }
    ) { value ->
        item(value)
    }
}
