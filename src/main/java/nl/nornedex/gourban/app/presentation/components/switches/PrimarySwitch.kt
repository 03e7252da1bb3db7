package nl.nornedex.gourban.app.presentation.components.switches

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral40

/**
 * Material switch whose checked state is norneDexGreen and unchecked state neutral40, with thumb
 * and track sharing one color in each state.
 */
@Composable
fun PrimarySwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // State is held by the caller: the switch only flips once onCheckedChange feeds a new checked
    // value back.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = norneDexGreen,
            checkedTrackColor = norneDexGreen,
            uncheckedThumbColor = neutral40,
            uncheckedTrackColor = neutral40,
        )
    )
}
