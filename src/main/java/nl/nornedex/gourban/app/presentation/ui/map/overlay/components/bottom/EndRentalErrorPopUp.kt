/*
 * Shows a pop-up after ending a rental fails, letting the user retry, stop, or ask for help. An
 * optional line of text sits right-aligned above a card. The card holds a fixed title and
 * description, a row with retry and stop buttons, and a centred help button. Each button calls one
 * of the three callbacks: retry calls onClickRetry, stop calls onClose, and help calls
 * onClickHelp. `visible` is handed to PopUpComposable, which controls whether the pop-up shows.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.NorneDexTextButton
import nl.nornedex.gourban.app.presentation.components.button.SupportButton
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.DimenMapPadding
import nl.nornedex.gourban.app.presentation.theme.DimenPadding
import nl.nornedex.gourban.app.presentation.theme.DimenPaddingSmall
import nl.nornedex.gourban.app.presentation.theme.DimenTitleH2
import nl.nornedex.gourban.app.presentation.theme.MAP_SMALL_PADDING
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.secondaryColor
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * `text` is optional extra text shown above the card. `modifier` is applied to the pop-up
 * container and also to that text.
 */
@Composable
fun EndRentalErrorPopUp(
    text: String?, visible: Boolean, onClickRetry: () -> Unit,
    onClose: () -> Unit, onClickHelp: () -> Unit, modifier: Modifier = Modifier
) {
    PopUpComposable(
        modifier = modifier,
        visible = visible,
    ) {
        // This `align` takes a two-dimensional Alignment, which is only available inside a Box
        // scope. So PopUpComposable's content lambda runs in a box, and this column is pinned to
        // its bottom centre.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 28.dp
                )
        ) {
            // When `text` is null, no Text is composed and the card moves up into that space. An
            // empty string still composes an empty Text.
            text?.let {
                Text(
                    modifier = modifier.fillMaxWidth(),
                    textAlign = TextAlign.End,
                    text = it,
                    style = typography.h3,
                    maxLines = Int.MAX_VALUE
                )
            }

            // Card stacks its children, so the content below is wrapped in a Column to lay it
            // out vertically inside the Card.
            Card(shape = shapes.medium, elevation = mapElevation) {
              Column {
                // The title is limited to one line, so a long translated title is cut off. The
                // description below may wrap to any number of lines.
                Column(
                    modifier = Modifier
                        .padding(horizontal = MAP_SMALL_PADDING)
                        .padding(top = 24.dp),
                ) {
                    Text(
                        text = stringResource(R.string.end_process_popUp_tilte),
                        style = typography.h3,
                        fontSize = DimenTitleH2,
                        maxLines = 1,
                    )
                    Text(
                        text = stringResource(R.string.end_process_popUp_description),
                        color = typography.body2.color,
                        maxLines = Int.MAX_VALUE,
                    )
                }

                Spacer(modifier = Modifier.height(DimenPaddingSmall))

                // This row has only start and bottom padding. Its buttons sit left-aligned, retry
                // first and stop second, with a small gap between them.
                Row(Modifier.padding(start = DimenMapPadding, bottom = 20.dp)) {
                    NorneDexTextButton(
                        text = stringResource(id = R.string.end_process_popUp_button_retry),
                        onClick = onClickRetry
                    )

                    Spacer(modifier = Modifier.width(DimenPaddingSmall))

                    // The stop button calls onClose, the same callback the caller uses to dismiss
                    // the pop-up. Its label is a literal string, not a resource.
                    NorneDexTextButton(
                        text = "Nee, ik wil stoppen",
                        color = secondaryColor,
                        onClick = onClose
                    )
                }

                Spacer(modifier = Modifier.height(DimenPadding))

                // Unlike the button row above, the help button is centred across the full card
                // width.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    SupportButton(
                        onClick = onClickHelp,
                        text = stringResource(R.string.button_need_help)
                    )
                }
              }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview passes sample text and visible = true, so the optional text line and the whole
    // card both render.
    EndRentalErrorPopUp("R174.7", true, {}, {}, {})
}
