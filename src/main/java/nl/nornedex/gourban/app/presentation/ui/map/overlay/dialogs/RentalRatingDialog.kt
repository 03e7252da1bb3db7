/*
 * Shows a rental feedback popup as a card pinned to the bottom of the screen, with a title,
 * subtitle, multi-line text field and a submit button. The composables are stateless: the caller
 * owns visibility and the typed text and receives every event through callbacks. Dismissing the
 * popup and tapping the close button both go to onClose.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.dialogs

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CloseButtonDialog
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * The submit callback takes no arguments, so the caller reads the feedback from the same state it
 * passes in as textFieldValue.
 */
@Composable
fun RentalRatingDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    textFieldValue: String,
    onTextFieldValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    PopUpComposable(
        modifier = modifier,
        visible = isVisible,
        onDismiss = onClose
    ) {
        // Alignment.BottomCenter is a two-dimensional Alignment, so align here depends on the
        // popup content running in a Box-style scope. The 24dp side padding and 28dp bottom
        // padding keep the card off the screen edges.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 24.dp)
                .padding(bottom = 28.dp),
            shape = shapes.medium,
            elevation = mapElevation
        ) {
            RentalRatingDialogContent(
                onClose = onClose,
                onButtonPositive = onButtonPositive,
                textFieldValue = textFieldValue,
                onTextFieldValueChanged = onTextFieldValueChanged,
            )
        }
    }
}

/**
 * Places the close button above a 24dp-inset column of texts, the field and the button.
 */
@Composable
private fun RentalRatingDialogContent(
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    textFieldValue: String,
    onTextFieldValueChanged: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // close button
        CloseButtonDialog({ onClose() })

        // content
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {

            Text(
                text = stringResource(id = R.string.rating_feedback_popup_title),
                style = typography.h2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.rating_feedback_popup_subtitle),
                style = typography.body1.copy(color = neutral70)
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The field is controlled, so a keystroke appears only after the caller stores the new
            // string and recomposes with it. The fixed 104dp height leaves room for several lines.
            PrimaryTextField(
                value = textFieldValue,
                hint = stringResource(id = R.string.rating_feedback_popup_textfield_hint),
                onValueChange = onTextFieldValueChanged,
                modifier = Modifier.height(104.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Button
            CustomButton.PrimaryMedium(
                onClick = onButtonPositive,
                text = stringResource(id = R.string.rating_feedback_popup_button_text)
            )
        }

        // This spacer sits outside the inset column, adding 32dp under the button across the full
        // card width.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
