/*
 * Draws a camera button with a fixed refresh icon in the shared tertiary round bordered style; it
 * holds no state and only forwards the click.
 */
package nl.nornedex.gourban.app.presentation.components.camera.camerabutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton

@Composable
fun RetryPictureButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CustomButton.TertiaryIconRoundBorderMedium(onClick = onClick, icon = R.drawable.ic_refresh, modifier = modifier)
}

@Preview
@Composable
private fun Preview() {
    RetryPictureButton({})
}
