/*
 * Draws a round 64dp green confirm button with a centered overlay. The overlay is either a small
 * loading animation or a white forward arrow. The overlay is a sibling of the button inside the
 * same Box, not the button's content, so it is layered on top of an empty circle. isLoading only
 * swaps the overlay and leaves the button clickable; callers must pass enabled themselves to block
 * taps.
 */
package nl.nornedex.gourban.app.presentation.components.camera.camerabutton

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.white

@Composable
fun AcceptPictureButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
) {
    Box(modifier) {
        Button(
            onClick,
            Modifier.size(64.dp).align(Alignment.Center),
            enabled = enabled,
            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = norneDexGreen),
        ) {
        }

        // Loading indicator or arrow icon drawn on top of the button
        if (isLoading) {
            // Later Box children draw above earlier ones, so this animation appears over the green
            // circle.
            LoadingAnimation.LightExtraSmall(modifier = Modifier.align(Alignment.Center))
        } else {
            // The content description is null, so accessibility services announce no label for the
            // arrow.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_forward),
                null,
                Modifier.size(24.dp).align(Alignment.Center),
                tint = white
            )
        }
    }
}

@Composable
private fun Preview() {
    // With the defaults, the button is not loading and is enabled, so the arrow variant is shown.
    AcceptPictureButton(onClick = {})
}
