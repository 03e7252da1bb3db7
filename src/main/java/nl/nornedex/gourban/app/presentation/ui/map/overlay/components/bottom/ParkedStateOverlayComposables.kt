/*
 * Defines reusable content for a box as a lambda whose receiver is BoxScope, so a caller can drop
 * it into any Box. It draws a horizontally centred row holding a restart icon and the resume
 * label, both in white.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

internal val parkedStateOverlayLambda: @Composable BoxScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            painterResource(id = R.drawable.ic_restart),
            contentDescription = null,
            tint = white
        )
        // Fixed 8dp gap between the icon and its label.
        Spacer(modifier = Modifier.width(8.dp))
        // Copies the theme's button style and overrides only its colour, so the label keeps the
        // button font and matches the white icon tint.
        Text(
            text = stringResource(id = R.string.dashboard_vehicle_card_button_resume),
            style = typography.button.copy(color = white),
        )
    }
}
