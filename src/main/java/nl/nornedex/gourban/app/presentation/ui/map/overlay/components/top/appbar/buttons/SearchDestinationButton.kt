/*
 * Draws a white Material button with fully rounded corners at the shared medium button height. It
 * sits raised by the map elevation and calls onClick when pressed. The caller's modifier is
 * applied before the fixed height, so it can add position or width.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.MEDIUM_BUTTON_HEIGHT
import nl.nornedex.gourban.app.presentation.theme.mapElevation

@Composable
fun SearchDestinationButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(MEDIUM_BUTTON_HEIGHT),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
        ),
        shape = RoundedCornerShape(100.dp),
        elevation = ButtonDefaults.elevation(
            mapElevation,
            mapElevation
        )
    ) {
    }
}

@Preview
@Composable
private fun Preview() {
    SearchDestinationButton(onClick = {})
}
