/*
 * Wraps a round medium secondary icon button whose icon reflects state: a success icon when
 * isSuccessful is true, otherwise a helmet icon. Click handling, enabled state and modifier pass
 * straight through to the button.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.defaultElevation

@Composable
fun OpenTailboxButton(
    onClick: () -> Unit,
    enabled: Boolean,
    isSuccessful: Boolean,
    modifier: Modifier = Modifier
) {
    CustomButton.SecondaryIconRoundMedium(
        onClick = onClick,
        icon = if (isSuccessful) {
            R.drawable.ic_success_minimal
        } else {
            R.drawable.ic_helmet
        },
        elevation = defaultElevation,
        enabled = enabled,
        modifier = modifier
    )
}
