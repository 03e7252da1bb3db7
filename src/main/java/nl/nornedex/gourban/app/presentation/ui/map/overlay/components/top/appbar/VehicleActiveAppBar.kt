/*
 * Lays out a full-width top bar for the map overlay, with a menu button at the start edge and a
 * question button at the end edge, both drawn with the same 1 dp neutral30 border. Clicks go
 * straight to the caller's lambdas, and the notification flag reaches the menu button as
 * showNoParking, so the bar keeps no state of its own.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.MenuButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton

@Composable
fun VehicleActiveAppBar(
    menuOnClick: () -> Unit,
    questionOnClick: () -> Unit,
    enabled: Boolean = false,
    showNotificationDot: Boolean = false,
) {
    // With two children, SpaceBetween pins the menu button to the left and the inner row to the
    // right, inside the 24 dp side padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        MenuButton(
            onClick = menuOnClick,
            stroke = BorderStroke(
                width = 1.dp,
                color = neutral30,
            ),
            showNoParking = showNotificationDot,
        )
        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            QuestionButton(
                onClick = questionOnClick,
                borderStroke = BorderStroke(
                    width = 1.dp,
                    color = neutral30,
                ),
            )
        }
    }
}

/**
 * The preview leaves both flags at their false defaults.
 */
@Composable
private fun Preview() =
    VehicleActiveAppBar(
        menuOnClick = {},
        questionOnClick = {},
    )
