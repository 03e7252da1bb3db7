/*
 * Shows a round menu icon button, with an optional small dot in the no-parking zone colour over
 * its top-end corner. The Box aligns its children to TopEnd, so the dot drawn after the button
 * sits on top of that corner. The size and stroke arguments go unchanged to CustomButton.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking

@Composable
fun MenuButton(
    onClick: () -> Unit,
    size: Dp? = null,
    stroke: BorderStroke? = null,
    showNoParking: Boolean = true
) = Box(contentAlignment = Alignment.TopEnd) {

  CustomButton.TertiaryIconRoundMedium(
      onClick = onClick,
      icon = R.drawable.ic_menu,
      border = stroke,
      iconSize = size,
      modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
  )

  // Small dot in the top end corner
  if (showNoParking) {
    // drawCircle without a radius fills the whole 15dp canvas, and the border modifier paints
    // after the content, so a 1dp white ring outlines the dot.
    Canvas(
        modifier = Modifier
            .size(Dp(15f))
            .border(Dp(1f), white, CircleShape)
    ) {
      drawCircle(zonesNoParking)
    }
  }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
  // Only onClick is passed, so showNoParking keeps its default of true and the preview shows the
  // dot.
  MenuButton(
      onClick = {}
  )
}
