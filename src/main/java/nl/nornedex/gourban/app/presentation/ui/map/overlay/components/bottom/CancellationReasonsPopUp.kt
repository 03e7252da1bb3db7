/*
 * Shows a pop-up card that asks for a cancellation reason and offers either tappable reason chips
 * or a free-text field, plus a confirm button. The caller holds all the state: visibility, the
 * reason list with each tag's selected flag, and the text value. The callbacks report closing,
 * confirming, the index of a tapped chip and each text edit. The public composable wraps the
 * private content in the pop-up and a card, and the content picks chips or text field from whether
 * the list is empty.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import com.lokalise.sdk.LokaliseResources

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CloseButtonDialog
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.CancellationTag
import nl.nornedex.gourban.app.utils.alphaNumericOnly

@Composable
fun CancellationReasonsPopUp(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    reasons: List<CancellationTag>,
    onReasonsPressed: (Int) -> Unit,
    modifier: Modifier = Modifier,
    textFieldValue: String,
    onTextFieldValueChanged: (String) -> Unit,
) {
    // Dismissing the pop-up and tapping the close button both call the same onClose.
    PopUpComposable(visible = visible, onDismiss = onClose, modifier = modifier) {
        // Aligning to BottomCenter anchors the card at the bottom of the pop-up, with 24dp side
        // margins and a 28dp bottom margin.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 24.dp)
                .padding(bottom = 28.dp),
            elevation = mapElevation,
            shape = shapes.medium
        ) {
            // These arguments are positional, so their order must match the parameter order below;
            // swapping onClose and onButtonPositive would still compile, because both are () ->
            // Unit.
            CancellationReasonsContentDialog(
                onClose,
                onButtonPositive,
                reasons,
                onReasonsPressed,
                textFieldValue,
                onTextFieldValueChanged
            )
        }
    }
}

@Composable
private fun CancellationReasonsContentDialog(
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    reasons: List<CancellationTag>,
    onReasonsPressed: (Int) -> Unit,
    textFieldValue: String,
    onTextFieldValueChanged: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The close button sits above the padded column, so it does not get the 24dp horizontal
        // padding.
        CloseButtonDialog { onClose() }
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.cancellation_feedback_popup_title),
                style = typography.h2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.cancellation_feedback_popup_subtitle),
                style = typography.body1.copy(color = neutral70)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A non-empty list shows only chips and hides the text field; an empty list shows only
            // the field, so textFieldValue is shown only when there are no reasons.
            if (reasons.isNotEmpty()) {
                ReasonChips(reasons = reasons, onReasonsPressed = onReasonsPressed)
            } else {
                PrimaryTextField(
                    value = textFieldValue,
                    hint = stringResource(id = R.string.rating_feedback_popup_textfield_hint),
                    modifier = Modifier.height(104.dp),
                    onValueChange = onTextFieldValueChanged,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The confirm button passes no selection or text; the caller must read its own reason
            // flags or text value in onButtonPositive.
            CustomButton.PrimaryMedium(
                text = stringResource(id = R.string.cancellation_feedback_popup_button_text),
                onClick = onButtonPositive,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun ReasonChips(
    reasons: List<CancellationTag>,
    onReasonsPressed: (Int) -> Unit,
) {
    // The chips wrap onto new lines, are centred, and have 8dp gaps between items and between
    // lines.
    FlowRow(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = MainAxisAlignment.Center,
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 8.dp
    ) {
        // The index is the position in the full reasons list, not among the drawn chips, so it
        // still matches the caller's list when some chips are skipped.
        reasons.forEachIndexed { index, reason ->
            val reasonText = reason.text.split(".").last().alphaNumericOnly()
            val LokaliseResource = LokaliseResources(LocalContext.current)
            // The key uses the part after the last dot, passed through alphaNumericOnly; for
            // example, "x.y.late" becomes "late" and the key becomes "cancellation.tag.late". A
            // text with no dot is used whole.
            val text = LokaliseResource.getString("cancellation.tag.${reasonText}")

            // When no string is found for the key, no chip is drawn for that reason. A selected
            // chip gets green text and border and a check icon; otherwise it has neutral text and
            // border and no icon.
            text?.let { chipReason ->
                CustomButton.OutlinedStartIconTextSmall(
                    onClick = { onReasonsPressed(index) },
                    text = chipReason,
                    style = typography.caption.copy(
                        color = if (reason.selected) norneDexGreen else neutral70,
                        fontWeight = FontWeight.Bold
                    ),
                    color = if (reason.selected) norneDexGreen else neutral30,
                    icon = if (reason.selected) R.drawable.ic_checked else null,
                )
            }
        }
    }
}
