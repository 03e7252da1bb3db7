package nl.nornedex.gourban.app.presentation.components.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable

/**
 * Generic Pop Up Composable that can be expanded to anything you want it to be.
 * This functions adds the following functionality to a [Box].
 * - Dismiss on click outside the element
 * - Add a scrim background
 * - Add animation
 *
 * @param visible bool to be set for showing or not.
 * @param onDismiss callback for when clicked outside element
 * @param scrimColor Color that acts as a scrim
 */
@Composable
fun PopUpComposable(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onDismiss: (() -> Unit)? = null,
    scrimColor: Color = Color.Black.copy(alpha = 0.25f),
    content: @Composable BoxScope.() -> Unit,
) {
    // Without onDismiss the scrim gets no click handler, so taps on it go to whatever lies beneath
    // instead of being consumed.
    val dismissModifier = onDismiss?.let { Modifier.clickable(onClick = it) } ?: Modifier

    // The scrim is added and removed at once, with no animation, while the content below slides in
    // and out.
    if (visible) {
        Box(
            modifier =
                dismissModifier
                    .fillMaxSize()
                    .background(scrimColor),
        )
    }

    // Drawn after the scrim so the content lies above it; the full-size Box lets content align
    // itself anywhere on screen.
    SlideUpAnimationComposable(
        visible = visible,
    ) {
        Box(
            modifier = modifier.fillMaxSize(),
            content = content,
        )
    }
}
