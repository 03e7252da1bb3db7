/*
 * Renders a medium, round, tertiary icon button with the location drawable, passing the caller's
 * click handler and modifier straight to CustomButton.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton

@Composable
fun CenterToLocationButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CustomButton.TertiaryIconRoundMedium(
        onClick = onClick,
        icon = R.drawable.ic_location,
        modifier = modifier,
    )
}

@Preview
@Composable
private fun Preview() {
    // The preview uses a no-op click handler, so the button draws but a tap does nothing.
    CenterToLocationButton(onClick = {})
}
