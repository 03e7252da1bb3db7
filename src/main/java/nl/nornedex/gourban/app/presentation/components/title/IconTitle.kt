/*
 * Lays out a bold body-size title with an icon to its left, vertically centred in a row, from a
 * raw string and a drawable id.
 */
package nl.nornedex.gourban.app.presentation.components.title

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun IconTitle(
    title: String,
    @DrawableRes icon: Int
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null content description marks the icon as decorative, and Color.Unspecified keeps the
        // drawable's own colours instead of the default tint.
        Icon(
            painterResource(id = icon),
            null,
            tint = Color.Unspecified
        )
        // The 12dp padding on both sides also leaves space after the text, not only between icon
        // and text.
        Text(
            text = title,
            modifier = Modifier.padding(start = 12.dp, end = 12.dp),
            style = typography.body2.copy(fontWeight = FontWeight.Bold)
        )
    }
}
