/*
 * Publishes tutorialPageLoading through an object so callers can pass it as a Coil
 * SubcomposeAsyncImage loading slot.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object TutorialPageItemComposables {
    internal val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        tutorialPageLoading
}
