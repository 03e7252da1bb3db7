/*
 * Shows a checkbox followed by its text, with the whole row acting as one toggle.
 */
package nl.nornedex.gourban.app.presentation.components.checkbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * A checkbox with its statement; tapping either calls onClick.
 */
@Composable
fun CheckboxComposable(text: String, isChecked: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // clickable comes before padding, so the 8 dp vertical padding is part of the tap area.
    Row(modifier.clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The new checked value is ignored; the box changes only when the caller flips isChecked
        // in onClick.
        Checkbox(checked = isChecked, onCheckedChange = { onClick() }, colors = CheckboxDefaults.colors(checkedColor = norneDexGreen))
        Text(text = text, style = typography.body2)
    }
}
