/*
 * Reveals or hides content by animating its height over 500 ms. The height is anchored to the top
 * edge, so the content unrolls downward when shown and rolls back up when hidden.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize

@Composable
fun OpenListAnimation(
    visible: Boolean,
    content: @Composable () -> Unit
) {
    val duration = 500
    // This spec is typed as IntSize because expandVertically animates the clip size. The exit
    // builds its own spec with the same duration.
    val animationSpec = tween<IntSize>(durationMillis = duration)
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(
            animationSpec = animationSpec,
            expandFrom = Alignment.Top
        ),
        exit = shrinkVertically(
            animationSpec = tween(durationMillis = duration),
            shrinkTowards = Alignment.Top
        )
    ) {
        content()
    }
}
