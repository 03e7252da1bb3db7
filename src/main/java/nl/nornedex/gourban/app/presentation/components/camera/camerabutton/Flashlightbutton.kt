/*
 * Draws the flash-mode camera button, turning an integer mode into an icon and a tint.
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
fun FlashLightButton(
    mode: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Mode 0 shows auto and 1 shows on, while any other value, such as 2 or -1, falls through to
    // off.
    val icon = if (mode == 0) R.drawable.ic_flash_auto else if (mode==1) R.drawable.ic_flash_on else R.drawable.ic_flash_off
    // Only mode 1 is tinted green, so auto mode 0 stays neutral70 like off.
    CustomButton.TertiaryIconRoundBorderMedium(onClick = onClick, icon = icon, modifier = modifier, contentColor = if(mode==1) norneDexGreen else neutral70)
}

@Preview
@Composable
private fun Preview() {
    FlashLightButton(0, {})
}
