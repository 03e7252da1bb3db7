/*
 * Draws a round, clickable card of the shared medium button height, raised by the map elevation,
 * with a damage icon centred inside. The whole card is the click target.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.MEDIUM_BUTTON_HEIGHT
import nl.nornedex.gourban.app.presentation.theme.mapElevation

/**
 * The opt-in is needed because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DamageButton(
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier.height(MEDIUM_BUTTON_HEIGHT),
        elevation = mapElevation,
        shape = CircleShape,
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // With a null content description and no text on the card, accessibility services have
            // no label to announce for this button.
            Icon(
                painterResource(id = R.drawable.ic_damage),
                contentDescription = null,
            )
        }
    }
}

@Composable
private fun Preview() {
    DamageButton({})
}
