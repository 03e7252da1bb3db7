/*
 * Wraps the Material AlertDialog with the app's title, button and text styling. The title and
 * dismiss-button slots are passed as null, so they are left out, when their text is null.
 */
package nl.nornedex.gourban.app.presentation.components.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.brandPrimaryMain
import nl.nornedex.gourban.app.presentation.theme.neutral60
import nl.nornedex.gourban.app.presentation.theme.textButton
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun CustomDialog(
    title: String? = null,
    text: String,
    dismissButtonText: String? = null,
    onDismiss: () -> Unit,
    confirmButtonText: String,
    onConfirm: (() -> Unit)? = null
) {
    // Every way of closing ends in onDismiss. Tapping outside or pressing back calls
    // onDismissRequest. The confirm button runs onConfirm, if set, and then onDismiss, so with
    // onConfirm null it only closes the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onConfirm?.invoke()
                onDismiss()
            }) {
                Text(text = confirmButtonText, style = typography.textButton.copy(brandPrimaryMain))
            }
        },
        dismissButton = dismissButtonText?.let {
            {
                // The let turns a null dismissButtonText into a null slot, so AlertDialog draws no
                // dismiss button, and this button only calls onDismiss.
                TextButton(onClick = { onDismiss() }) {
                    Text(text = dismissButtonText, color = neutral60)
                }
            }
        },
        title = title?.let {
            {
                // A null title likewise gives no title slot rather than an empty line.
                Text(text = title, style = typography.h2)
            }
        },
        text = {
            Text(text = text)
        }
    )
}

@Preview
@Composable
private fun Preview() {
    // The preview leaves out dismissButtonText and onConfirm, so it shows a dialog with a single
    // OK button that only closes it.
    CustomDialog(
        title = stringResource(R.string.alert_error_generic_title),
        text = stringResource(R.string.alert_error_generic_subtitle),
        onDismiss = {},
        confirmButtonText = stringResource(R.string.alert_button_ok),
    )
}
