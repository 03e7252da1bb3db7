/*
 * Builds the top bar for a selected vehicle, with a menu button at the start edge and, at the end
 * edge, a center-to-location button and a question button 8 dp apart. Each click goes straight to
 * its caller lambda, and the notification flag is forwarded to the menu button as showNoParking.
 * No border strokes are passed, so the buttons fall back to their own parameter defaults.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.CenterToLocationButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.MenuButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton

@Composable
fun VehicleSelectedAppBar(
    menuOnClick: () -> Unit,
    centerToLocationOnClick: () -> Unit,
    questionOnClick: () -> Unit,
    enabled: Boolean = false,
    showNotificationDot: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        MenuButton(
            onClick = menuOnClick,
            showNoParking = showNotificationDot,
        )
        // Both right-hand buttons sit in one row, so SpaceBetween places them together at the end
        // instead of spreading three children across the width.
        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            CenterToLocationButton(
                onClick = centerToLocationOnClick,
            )

            Spacer(Modifier.width(8.dp))

            QuestionButton(
                onClick = questionOnClick,
            )
        }
    }
}

@Composable
private fun Preview() =
    VehicleSelectedAppBar(
        menuOnClick = {},
        centerToLocationOnClick = {},
        questionOnClick = {},
    )
