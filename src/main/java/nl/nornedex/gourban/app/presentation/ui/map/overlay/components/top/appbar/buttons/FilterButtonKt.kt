/*
 * Draws a white, pill-shaped filter button whose label is followed by either a chevron or a badge
 * with the active filter count. The caller owns the count and the click handler, and the button
 * only forwards clicks. A count of exactly zero picks the chevron; any other value, negatives
 * included, shows the badge.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.MEDIUM_BUTTON_HEIGHT
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

@Composable
fun FilterButton(
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
  val colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
  // A 100dp radius is larger than half of a typical button height, and Compose clamps corner sizes
  // to half the shape, so the ends come out as semicircles.
  val shape = RoundedCornerShape(100.dp)
  // Default and pressed elevation are the same value, so the shadow does not change when the
  // button is pressed.
  val elevation = ButtonDefaults.elevation(defaultElevation = mapElevation, pressedElevation = mapElevation)

  Button(
      onClick = onClick,
      modifier = modifier.height(MEDIUM_BUTTON_HEIGHT),
      elevation = elevation,
      shape = shape,
      colors = colors
  ) {
    // SpaceBetween only spreads the children apart when the Row is wider than its content;
    // otherwise the 8dp spacer alone sets the gap.
    Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically)
    {
      Text(
          text = stringResource(R.string.dashboard_button_filter),
          style = typography.body2.copy(fontWeight = FontWeight.Bold)
      )
      Spacer(modifier = Modifier.width(8.dp))
      // Only an exact zero counts as "no filters", so a negative count would still fall through to
      // the badge branch.
      if (count == 0) {
        Icon(painter = painterResource(id = R.drawable.ic_chevron_down), tint = neutral70, contentDescription = null)
      } else {
        // Badge with the number of active filters
        Box(
            modifier = Modifier
                .background(color = neutral70, shape = RoundedCornerShape(100.dp))
                .size(24.dp)
        ) {
          // The number is centred in a fixed 24dp circle, so the badge keeps the same size
          // whatever the count.
          Text(
              text = count.toString(),
              style = typography.body2.copy(
                  fontWeight = FontWeight.Bold,
                  color = white
              ),
              modifier = Modifier.align(Alignment.Center)
          )
        }
      }
    }
  }
}

@Preview
@Composable
private fun Preview() {
  // A non-zero count makes the preview render the badge branch instead of the chevron.
  FilterButton(count = 2, onClick = {})
}
