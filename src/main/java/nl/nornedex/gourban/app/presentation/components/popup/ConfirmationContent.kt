/*
 * Lays out a confirmation popup. An optional close button comes first, then a title and a message,
 * then a row holding an optional secondary button and a primary button.
 */
package nl.nornedex.gourban.app.presentation.components.popup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.CloseButtonDialog
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Title, message and the confirmation buttons; the negative button shows only when both its text
 * and its action are given, the close button only with onDismiss.
 */
@Composable
fun ConfirmationContent(
    onDismiss: (() -> Unit)?,
    title: String,
    message: String,
    onNegativeButtonClick: (() -> Unit)?,
    negativeButtonText: String?,
    onPositiveButtonClick: () -> Unit,
    positiveButtonText: String,
) {
    Column(Modifier.fillMaxWidth()) {
        onDismiss?.let { CloseButtonDialog(onClose = it) }
        // Without a close button the column adds its own 24 dp top padding; with one, the top
        // padding is 0 and the title follows the close button directly.
        Column(Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp, top = if (onDismiss == null) 24.dp else 0.dp)) {
            Text(text = title, style = typography.h2)
            Spacer(Modifier.height(8.dp))
            Text(text = message, style = typography.body2)
            Spacer(Modifier.height(24.dp))
            Row(Modifier.fillMaxWidth()) {
                // Both must be non-null. Text without an action, or an action without text, leaves
                // the negative button out without any error.
                if (onNegativeButtonClick != null && negativeButtonText != null) {
                    CustomButton.SecondaryMedium(onNegativeButtonClick, negativeButtonText, modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(16.dp))
                }
                // Both buttons take weight 1f: with two, each gets half the row less 8 dp, and
                // alone the positive button fills the row.
                CustomButton.PrimaryMedium(onPositiveButtonClick, positiveButtonText, modifier = Modifier.weight(1f))
            }
        }
    }
}
