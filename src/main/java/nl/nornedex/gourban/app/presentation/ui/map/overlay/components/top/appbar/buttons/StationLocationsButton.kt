/*
 * Shows a round, medium tertiary icon button with the neutral station icon, passing clicks
 * straight to the caller. Icon size and border are left to CustomButton's defaults.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton

@Composable
fun StationLocationsButton(
    onClick: () -> Unit,
) {
    CustomButton.TertiaryIconRoundMedium(
        onClick = onClick,
        icon = R.drawable.ic_station_neutral
    )
}

@Preview
@Composable
private fun Preview() {
    StationLocationsButton(onClick = {})
}
