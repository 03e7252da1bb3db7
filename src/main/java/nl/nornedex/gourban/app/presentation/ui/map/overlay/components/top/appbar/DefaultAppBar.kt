/*
 * Lays out the map's top app bar, with a menu button or a same-width gap on the left and a group
 * of filter, center-to-location and question buttons on the right. Each button calls back to a
 * handler supplied by the caller. The outer row pushes the two sides to opposite edges, so the
 * right-hand group stays in place whether or not the menu shows.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.CenterToLocationButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.FilterButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.MenuButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton

@Composable
fun DefaultAppBar(
    filterCount: Int,
    filterOnClick: () -> Unit,
    centerLocationOnClick: () -> Unit,
    menuOnClick: () -> Unit,
    questionOnClick: () -> Unit,
    showMenuButton: Boolean? = false,
    menuEnabled: Boolean = false,
    showNotificationDot: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // showMenuButton can be null, and only an explicit true shows the menu, so both null and
        // false fall through to the gap.
        if (showMenuButton == true) {
            // The notification dot flag reaches the menu button as showNoParking.
            MenuButton(
                onClick = menuOnClick,
                showNoParking = showNotificationDot,
            )
        } else {
            // add a spacer to keep the layout consistent
            Spacer(Modifier.width(24.dp))
        }
        // Grouping the three buttons in an inner row means SpaceBetween only separates them from
        // the left item.
        Row {
            FilterButton(
                onClick = filterOnClick,
                count = filterCount,
            )
            Spacer(Modifier.width(8.dp))
            CenterToLocationButton(
                onClick = centerLocationOnClick,
            )
            Spacer(Modifier.width(8.dp))
            QuestionButton(
                onClick = questionOnClick,
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview keeps the defaults, so the menu is hidden and the left gap is shown.
    DefaultAppBar(
        filterCount = 0,
        filterOnClick = {},
        centerLocationOnClick = {},
        menuOnClick = {},
        questionOnClick = {},
    )
}
