/*
 * Wraps the station details for a branch in a full-width card that slides in and out with visible.
 * The caller decides visibility, so a null branch can still be passed while the card is hidden.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun StationInformationCard(
  branch: Branch?,
  onStationQRCodeSelected: () -> Unit,
  visible: Boolean,
  modifier: Modifier = Modifier,
) {
  SlideUpAnimationComposable(
    visible = visible,
  ) {
    Card(
      modifier = modifier.fillMaxWidth(),
      shape = shapes.large,
      elevation = mapElevation,
    ) {
      // The caller handles selection of the station QR code through onStationQRCodeSelected.
      StationInformationContent(branch, onStationQRCodeSelected)
    }
  }
}
