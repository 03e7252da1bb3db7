/*
 * Renders a full-width outlined row with a label on the left and a down chevron on the right,
 * acting as a tappable field for a selection. An ErrorText follows the row. The caller drives
 * every visual state: selected changes the label colour, and isError switches the border to the
 * zonesNoParking colour and is also passed to ErrorText.
 */
package nl.nornedex.gourban.app.presentation.components.button.selector

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ErrorText
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking

/**
 * errorMessage defaults to 0 and is forwarded to ErrorText unchanged, together with isError.
 */
@Composable
fun TextSelectorButton(
    text: String,
    onClick: () -> Unit,
    selected: Boolean,
    isError: Boolean = false,
    errorMessage: Int = 0,
) {
    // The border comes first, then clickable, then padding. So the border wraps the 16 by 12 dp
    // padded area, and all of that area responds to taps.
    Row(
        modifier = Modifier
            .border(
                BorderStroke(1.dp, if (isError) zonesNoParking else textFieldOutline),
                RoundedCornerShape(8.dp),
            )
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val textStyle = typography.body1
        // The label uses body1 in neutral30 when selected is true and neutral70 otherwise. For
        // example, a placeholder passed with selected = false shows in neutral70.
        Text(text = text, style = textStyle.copy(color = if (selected) neutral30 else neutral70))
        Image(painter = painterResource(R.drawable.ic_chevron_down), contentDescription = null)
    }
    // ErrorText sits outside the Row, so it is emitted as a sibling in the caller's layout, below
    // the bordered row rather than inside it.
    ErrorText(isError, errorMessage)
}

@Composable
private fun Preview() {
    // The preview shows the unselected state with the default no-error arguments.
    TextSelectorButton(
        text = stringResource(R.string.vehicle_part_code_wheel_back),
        onClick = {},
        selected = false,
    )
}
