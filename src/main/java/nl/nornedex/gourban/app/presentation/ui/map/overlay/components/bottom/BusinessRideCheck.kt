/*
 * Draws a pill-shaped map-overlay card with a business icon, a title and a switch whose checked
 * value mirrors the view model's businessRideCheck flow. The switch holds no state of its own: it
 * shows whatever the flow last emitted, and user changes go to a handler built from the view
 * model. The toggle therefore only moves when that flow emits a new value.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel

@Composable
fun BusinessRideCheck(
    viewModel: MapViewModel,
) {
    // Collecting subscribes while this composable stays in composition, and each new emission
    // recomposes the card with the new checked value.
    val state by viewModel.businessRideCheck.collectAsState()
    // CircleShape rounds both ends of the wider-than-tall card fully, giving a pill outline.
    Card(
        shape = CircleShape,
        elevation = mapElevation,
    ) {
        // The card wraps its content, so SpaceBetween adds no extra room here and the 8dp spacers
        // set the gaps.
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // A null contentDescription marks the icon as decorative, since the title text beside
            // it carries the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_business),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = neutral90,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.business_toggle_title),
                style = typography.subtitle1,
            )
            Spacer(Modifier.width(8.dp))
            // The 32dp size matches the icon's size.
            PrimarySwitch(
                checked = state,
                onCheckedChange = RideCheckToggleHandler(viewModel),
                modifier = Modifier.size(32.dp),
            )
        }
    }
}
