/*
 * Draws one vehicle option as a checkable card: an icon and title side by side, the subtitle below
 * them, then one check-marked row per requirement string. The card holds no selection state of its
 * own. The caller supplies selected and onClick, so the parent decides which card is checked and
 * what a tap does.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.card.CheckableCard
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun RegistrationVehicleItem(
  vehicle: RegistrationVehicle,
  selected: Boolean,
  onClick: () -> Unit
) {
  CheckableCard(
    checked = selected,
    onClick = onClick,
    modifier = Modifier.padding(bottom = 16.dp)
  ) {
    Column(modifier = Modifier
      .fillMaxWidth()
      .padding(16.dp)
      .padding(end = 48.dp)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        // Color.Unspecified keeps the drawable's own colours instead of tinting it. A null
        // description marks the icon as decorative, since the title next to it carries the
        // meaning.
        Icon(
          painter = painterResource(id = vehicle.icon),
          contentDescription = null,
          modifier = Modifier.size(32.dp),
          tint = Color.Unspecified
        )
        Text(
          text = stringResource(id = vehicle.name),
          modifier = Modifier.padding(start = 12.dp),
          style = typography.h2
        )
      }
      Spacer(modifier = Modifier.height(4.dp))
      Text(text = stringResource(id = vehicle.subtitle), style = typography.subtitle1.copy(color = neutral30))
      Spacer(modifier = Modifier.height(4.dp))
      // Each requirement id becomes its own row, and an empty list draws nothing below the second
      // spacer.
      vehicle.requirements.forEach { Requirement(it) }
    }
  }
}

@Composable
private fun Requirement(requirement: Int) {
  Row(modifier = Modifier.padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
    Icon(
      painter = painterResource(nl.nornedex.gourban.app.R.drawable.ic_success),
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = Color.Unspecified
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(
      text = stringResource(id = requirement),
      style = typography.body2
    )
  }
}
