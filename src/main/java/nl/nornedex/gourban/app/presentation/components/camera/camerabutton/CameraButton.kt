/*
 * Draws a shutter-style capture button from two stacked circles. The outer one is a 64dp white
 * clickable circle with a 1dp neutral30 border. A 48dp green circle is centered over it, which
 * leaves an 8dp white ring on each side. isLoading both disables the outer button and puts a small
 * loading animation inside the green circle. When not loading, the green circle stays empty.
 */
package nl.nornedex.gourban.app.presentation.components.camera.camerabutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.white

@Composable
fun CameraButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) {
    Box(modifier) {
        // The Button content is empty. The visible inner circle comes from the Row below, which
        // adds no click handling of its own.
        Button(
            onClick,
            Modifier.size(64.dp).align(Alignment.Center),
            enabled = !isLoading,
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = CircleShape,
            border = BorderStroke(1.dp, neutral30),
            colors = ButtonDefaults.buttonColors(backgroundColor = white),
        ) {
        }

        // Inner green circle, showing the loading indicator while busy
        Row(
            Modifier
                .background(norneDexGreen, CircleShape)
                .size(48.dp)
                .align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // When not loading, the Row has no children and shows as a solid green dot.
            if (isLoading) {
                LoadingAnimation.LightExtraSmall(modifier = Modifier)
            }
        }
    }
}

@Composable
private fun Preview() {
    // The preview uses the default isLoading = false, so it renders the idle button.
    CameraButton(onClick = {})
}
