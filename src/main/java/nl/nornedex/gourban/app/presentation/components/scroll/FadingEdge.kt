/*
 * Draws a full-width strip one fifth of the available height, painted with a top-to-bottom
 * gradient that by default fades from transparent to white.
 */
package nl.nornedex.gourban.app.presentation.components.scroll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun FadingEdge(
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(Color.Transparent, Color.White),
) {
    // background comes before the size modifiers in the chain, yet still fills the final size,
    // since Compose draws it over the measured bounds.
    Spacer(
        modifier = modifier
            .background(Brush.verticalGradient(colors))
            .fillMaxWidth()
            .fillMaxHeight(0.2f)
    )
}
