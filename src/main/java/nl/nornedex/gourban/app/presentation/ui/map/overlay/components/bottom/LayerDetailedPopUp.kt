/*
 * Shows a bottom-aligned pop-up built entirely from caller-supplied content: a title, a message, a
 * drawable, and the label and action of one main button. It keeps no state of its own. Both the
 * small close button at the top and a tap outside the card call onClose. The main button calls
 * only onPositiveButtonClick.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.ButtonComposable
import nl.nornedex.gourban.app.presentation.components.button.ButtonSize
import nl.nornedex.gourban.app.presentation.components.button.ButtonType
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.text.TextComposable
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun LayerDetailedPopUp(
    title: String,
    message: String,
    @DrawableRes icon: Int,
    onPositiveButtonClick: () -> Unit,
    positiveButtonText: String,
    onClose: () -> Unit,
    isVisible: Boolean,
    modifier: Modifier = Modifier
) {
    PopUpComposable(visible = isVisible, onDismiss = onClose) {
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 24.dp, end = 24.dp, bottom = 28.dp),
            shape = shapes.medium,
            elevation = mapElevation
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                // Alignment.End follows layout direction, so the close button sits at the right of
                // the column in left-to-right layouts.
                ButtonComposable(
                    modifier = Modifier.align(Alignment.End),
                    text = stringResource(R.string.global_close),
                    type = ButtonType.TERTIARY,
                    size = ButtonSize.SMALL
                ) { onClose() }

                // This padding adds to the column's own 24 dp, so the title sits 48 dp in from the
                // card's edge. The message below has no top padding, so it follows 24 dp under the
                // title.
                TextComposable(
                    modifier = Modifier.padding(24.dp),
                    text = title,
                    textStyle = Typography.h1
                )
                TextComposable(
                    modifier = Modifier.padding(bottom = 24.dp, start = 24.dp, end = 24.dp),
                    text = message,
                    textStyle = Typography.body1
                )
                // With contentDescription null, accessibility services skip the icon. The tint
                // recolors the whole drawable in the theme's primary color at 128 dp square.
                Icon(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally)
                        .size(128.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )
                // Like the title, positiveButtonText comes from the caller. The button stretches
                // across the full inner width and does not close the pop-up itself.
                ButtonComposable(
                    modifier = Modifier.fillMaxWidth(),
                    text = positiveButtonText,
                    type = ButtonType.TERTIARY,
                    size = ButtonSize.BIG
                ) { onPositiveButtonClick() }
            }
        }
    }
}
