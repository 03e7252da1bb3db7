/*
 * Lays out the inner content of a search-destination button: a bold search label and a search icon
 * side by side, 8 dp apart and vertically centered. It has no click handling or modifier of its
 * own, so the enclosing button must supply both.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
internal fun SearchDestinationButtonContent() {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.dashboard_vehicle_card_accessory_driving_button_search),
            style = typography.body2.copy(
                fontWeight = FontWeight.Bold,
            ),
        )
        Spacer(Modifier.width(8.dp))

        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            tint = neutral70
        )

    }
}
