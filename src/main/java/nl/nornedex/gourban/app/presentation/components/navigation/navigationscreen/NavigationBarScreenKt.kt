/*
 * Lays out a full-screen page with a navigation bar over its top edge and, beneath it, either a
 * loading spinner or the caller's content. The outer Box stacks a padded inner Box first and the
 * bar last, so the bar is drawn above the content.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen

import androidx.annotation.DrawableRes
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
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.navigation.navigationbar.ButtonTextNavigationBar
import nl.nornedex.gourban.app.presentation.theme.navigationBarElevation
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.white

@Composable
fun NavigationBarScreen(
    @StringRes title: Int? = null,
    onClick: (() -> Unit)? = null,
    @DrawableRes iconRes: Int? = null,
    elevation: Dp = navigationBarElevation,
    backgroundColor: Color = white,
    isLoading: Boolean = false,
    topPadding: Dp = 56.dp,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor)
    ) {
        // The top padding (56 dp by default) stops the spinner or content from starting under the
        // bar; with 0 dp the content runs beneath it.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding)) {
            // While isLoading is true, content is not composed at all, so state it remembers
            // internally is lost until loading ends.
            if (isLoading) {
                LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
            } else {
                content()
            }
        }

        // Arguments are passed by position, so their order must match ButtonTextNavigationBar's
        // parameter list; the colour here is always neutral10, not backgroundColor.
        ButtonTextNavigationBar(title, onClick, iconRes, neutral10, elevation, trailing)
    }
}
