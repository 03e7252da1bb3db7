/*
 * Shows QR code information in a pop-up card whose visibility the caller controls, and which is
 * closed through onClose.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
internal fun QRCodeInformationPopUp(
  text: String?,
  onClose: () -> Unit,
  visible: Boolean,
  modifier: Modifier = Modifier,
) {
  PopUpComposable(
    modifier = modifier, visible = visible, content = {
      Card(
        modifier = modifier
          .fillMaxWidth()
          .align(Alignment.BottomCenter)
          .padding(
            start = 24.dp, top = 0.dp, end = 24.dp, bottom = 28.dp
          ),
        shape = shapes.medium,
        elevation = mapElevation,
      ) {
        // text may be null. It is passed on unchanged, together with the close callback.
        QRCodeInformationContent(onClose, text)
      }
    }
  )
}
