/*
 * Shows an optional bold error caption in the zonesNoParking colour, read from a string resource
 * and preceded by a vertical spacer of 4.
 */
package nl.nornedex.gourban.app.presentation.components.error

import androidx.annotation.StringRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import unnamed.VerticalSpacer

@Composable
fun ErrorText(
    visible: Boolean,
    @StringRes messageRes: Int
) {
    // When visible is false nothing is emitted, so no space is reserved for the message.
    if (visible) {
        VerticalSpacer(4, Modifier)
        Text(
            text = stringResource(messageRes),
            style = typography.caption.copy(color = zonesNoParking, fontWeight = FontWeight.Bold)
        )
    }
}
