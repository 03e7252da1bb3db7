/*
 * Thin wrappers over Material Text that default to the theme's typography.
 */
package nl.nornedex.gourban.app.presentation.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun TextComposable(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = typography.body1,
    textAlign: TextAlign? = null
) {
    // A null textAlign leaves alignment to the style.
    Text(text = text, modifier = modifier, style = textStyle, textAlign = textAlign)
}

/**
 * Passes typography.h2 as the style and leaves textAlign null.
 */
@Composable
fun Headline2(text: String, modifier: Modifier = Modifier) = TextComposable(text, modifier, typography.h2)
