/*
 * Defines a top-level Compose lambda matching Coil's loading-slot signature; it ignores the
 * Loading state it receives.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation

// Centered loading animation shown while a tutorial page image is loading
internal val tutorialPageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.fillMaxSize()) {
        // The Box fills the image's bounds, so Alignment.Center places the animation in the middle
        // of the image area.
        LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
    }
}
