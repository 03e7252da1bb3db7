/*
 * Wraps a drawable resource in an IconButton so it can be tapped.
 */
package nl.nornedex.gourban.app.presentation.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun ClickableIconComposable(
    @DrawableRes image: Int,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = Color.Unspecified
) {
    IconButton(onClick = onClick, modifier = modifier) {
        // With the default Color.Unspecified tint, the drawable is drawn in its own colours.
        Icon(painter = painterResource(image), contentDescription = contentDescription, tint = contentColor)
    }
}
