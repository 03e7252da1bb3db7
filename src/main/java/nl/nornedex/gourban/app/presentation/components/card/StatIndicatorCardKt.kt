/*
 * Draws a compact statistic tile: an icon stacked above a large text value, centred on a rounded
 * light-neutral background. It holds no state and lays out only the given text, icon and modifier.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun StatIndicatorCard(text: String, @DrawableRes icon: Int, modifier: Modifier = Modifier) {
    // Modifier order matters here. Clip precedes background so the fill gets the 16dp rounded
    // corners. Padding follows background so the inset lies inside the coloured area.
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(neutral10)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative. A null contentDescription leaves only the text for screen
        // readers.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Spacer(Modifier.width(4.dp))
        Text(text = text, style = typography.h3)
    }
}
