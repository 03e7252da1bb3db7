/*
 * Shows a round, medium tertiary icon button with the help icon and forwards clicks to the caller.
 * When the caller omits size or borderStroke, null is handed to CustomButton for the icon size and
 * border.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton

@Composable
fun QuestionButton(
    onClick: () -> Unit,
    size: Dp? = null,
    borderStroke: BorderStroke? = null
) {
    CustomButton.TertiaryIconRoundMedium(
        onClick = onClick,
        icon = R.drawable.ic_help,
        border = borderStroke,
        iconSize = size
    )
}

/**
 * Preview with a no-op click and the default null size and border.
 */
@Preview
@Composable
private fun Preview() {
    QuestionButton(onClick = {})
}
