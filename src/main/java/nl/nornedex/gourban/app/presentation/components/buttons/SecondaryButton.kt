/*
 * Draws an outlined, fully rounded button with a grey label and an optional leading icon.
 */
package nl.nornedex.gourban.app.presentation.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Outlined pill button with an optional icon before the label.
 */
@Composable
fun SecondaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    // A 100 dp corner radius is more than half of a normal button height, so both ends come out as
    // full semicircles.
    OutlinedButton(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(100.dp), border = BorderStroke(1.dp, neutral30)) {
        // The 8 dp gap is added only together with the icon, so a button without one has no
        // leading space.
        leadingIcon?.let {
            it()
            Spacer(Modifier.width(8.dp))
        }
        Text(text = label, style = typography.button.copy(color = neutral70))
    }
}
