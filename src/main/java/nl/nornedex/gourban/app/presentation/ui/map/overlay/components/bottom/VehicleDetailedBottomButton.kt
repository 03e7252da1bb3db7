/*
 * Draws a tappable row with a 16dp icon tinted neutral70 and a label in neutral50, both centred. A
 * tap calls the caller's onClick, and no ripple or other press indication is shown.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral50
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun VehicleDetailedBottomButton(
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    buttonText: String,
) {
    // remember keeps one interaction source for this composable across recompositions instead of
    // making a new one each time.
    val visibleInteractionSource = remember { MutableInteractionSource() }
    // indication = null turns off the visual press feedback. The whole row, icon and text alike,
    // is the click target.
    Row(
        modifier = Modifier.clickable(
            interactionSource = visibleInteractionSource,
            indication = null
        ) {
            onClick()
        },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null, so accessibility services read the text label and not
        // the icon.
        Icon(
            painter = painterResource(iconRes),
            null,
            Modifier.size(16.dp),
            tint = neutral70
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = buttonText,
            style = typography.subtitle1.copy(color = neutral50)
        )
    }
}
