/*
 * Draws a two-state torch toggle; the caller owns the on/off state and must flip it in onClick,
 * since the button only reflects isOn.
 */
package nl.nornedex.gourban.app.presentation.components.camera.camerabutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70

@Composable
fun TorchButton(
    isOn: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The icon and the green tint both follow isOn, so on always pairs the flash-on icon with
    // norneDexGreen.
    val icon = if (isOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off
    // Uses the same shared style as the other camera buttons, but unlike FlashLightButton it has
    // no auto state, so the icon is only ever on or off.
    CustomButton.TertiaryIconRoundBorderMedium(
        onClick = onClick,
        icon = icon,
        modifier = modifier,
        contentColor = if (isOn) norneDexGreen else neutral70
    )
}

@Preview
@Composable
private fun Preview() {
    TorchButton(true, {})
}
