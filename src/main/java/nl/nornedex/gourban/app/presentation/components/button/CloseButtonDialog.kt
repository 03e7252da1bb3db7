/*
 * Draws a dialog's close control: a full-width row that pushes one small icon button to its right
 * edge and calls the caller's onClose when tapped. It keeps no state, so actually hiding the
 * dialog is left to the caller.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

@Composable
fun CloseButtonDialog(
    onClose: () -> Unit,
) {
    // fillMaxWidth together with Arrangement.End is what puts the button at the end; without the
    // full width the row would only wrap the button and the arrangement would have nothing to act
    // on.
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        // The 32dp button wraps a 16dp icon, so the tappable area is larger than the drawn glyph.
        IconButton(
            onClick = onClose,
            modifier = Modifier.size(32.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = neutral70
            )
        }
    }
}
