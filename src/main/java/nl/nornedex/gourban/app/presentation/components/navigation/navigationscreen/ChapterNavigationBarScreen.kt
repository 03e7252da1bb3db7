/*
 * Lays out a full-screen page with a chapter navigation bar drawn over its body. An outer box
 * paints the background and stacks its children in order, so the bar, composed last, sits on top,
 * while the inner box pushes the body 140 dp down to clear it. While isLoading is true, a centred
 * large loading animation replaces content, which is then not composed at all.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.domain.model.chapter.Chapter
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.navigation.navigationbar.ChapterNavigationBar
import nl.nornedex.gourban.app.presentation.theme.navigationBarElevation
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * Back and close handlers are optional and go to the bar unchanged; the bar's own colour is fixed
 * at neutral10, while backgroundColor only fills the page behind it.
 */
@Composable
fun ChapterNavigationBarScreen(
    @StringRes textRes: Int,
    onBackClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    chapters: List<Chapter>,
    elevation: Dp = navigationBarElevation,
    backgroundColor: Color = white,
    isLoading: Boolean = false,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.Companion
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .padding(top = 140.dp)
        ) {
            if (isLoading) LoadingAnimation.PrimaryBig(
                modifier = Modifier.Companion
                    .align(Alignment.Companion.Center)
            ) else content()
        }

        ChapterNavigationBar(
            textRes = textRes,
            onBackClick = onBackClick,
            onCloseClick = onCloseClick,
            chapters = chapters,
            backgroundColor = neutral10,
            elevation = elevation
        )
    }
}
