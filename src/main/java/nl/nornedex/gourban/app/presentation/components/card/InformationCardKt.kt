/*
 * Renders a dismissible information card with three parts: a header holding an icon title and a
 * close button, a detail text, and a row of up to two optional action buttons. The card keeps no
 * state. It only forwards clicks to onClose, onAction and onSecondaryAction, and it shows each
 * action button only when that button's callback is supplied.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.title.IconTitle
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * The action labels are nullable, independent of their callbacks. backgroundColor lets a caller
 * recolour the card, and it falls back to the theme's white.
 */
@Composable
fun InformationCard(
    @DrawableRes icon: Int,
    title: String,
    detailed: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
    actionText: String? = null,
    onSecondaryAction: (() -> Unit)? = null,
    secondaryActionText: String? = null,
    backgroundColor: Color = white
) {
    // The caller's modifier comes first and fillMaxWidth is appended, so the card always spans the
    // full width its parent allows.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = shapes.medium,
        backgroundColor = backgroundColor,
        elevation = mapElevation
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // SpaceBetween pushes the title to the start and the close button to the end. The 8dp
            // bottom padding separates the header from the detail text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconTitle(title, icon)
                // The close button is sized to 24dp. Tapping it only calls onClose, so hiding the
                // card is the caller's job.
                IconButton(
                    onClick = onClose,
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_field_x_grey),
                        contentDescription = stringResource(R.string.content_button_close)
                    )
                }
            }
            Text(text = detailed, style = typography.body2)
            Spacer(Modifier.height(8.dp))
            // The row is always laid out, even when both callbacks are null. The weights split the
            // width left after the spacers 2:1. For example, a 316dp row with both buttons leaves
            // 300dp, giving 200dp and 100dp. A lone button takes all of the remaining width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each button gets its own leading 8dp spacer, so even a single button starts 8dp
                // in from the content edge.
                onAction?.let {
                    Spacer(Modifier.width(8.dp))
                    // A null actionText still shows the button, with its label replaced by an
                    // empty string.
                    CustomButton.SecondarySmall(
                        onClick = it,
                        text = actionText ?: "",
                        enabled = true,
                        modifier = Modifier.weight(2f)
                    )
                }
                onSecondaryAction?.let {
                    Spacer(Modifier.width(8.dp))
                    CustomButton.SecondarySmall(
                        onClick = it,
                        text = secondaryActionText ?: "",
                        enabled = true,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview passes only the required arguments, so it shows the card with no action buttons.
    InformationCard(
        R.drawable.ic_parking,
        stringResource(R.string.dashboard_popup_no_parking_zone_title),
        stringResource(R.string.dashboard_popup_no_parking_zone_subtitle),
        onClose = {}
    )
}
