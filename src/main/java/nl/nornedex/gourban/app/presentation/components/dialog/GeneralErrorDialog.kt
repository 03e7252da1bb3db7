/*
 * Shows a generic error dialog by passing localized title, subtitle and OK-button strings to
 * CustomDialog, with the caller's callback as its dismiss handler.
 */
package nl.nornedex.gourban.app.presentation.components.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R

@Composable
fun GeneralErrorDialog(onDismissRequest: () -> Unit) {
    CustomDialog(
        title = stringResource(R.string.alert_error_generic_title),
        text = stringResource(R.string.alert_error_generic_subtitle),
        onDismiss = onDismissRequest,
        confirmButtonText = stringResource(R.string.alert_button_ok),
    )
}

@Composable
private fun Preview() {
    // Passes a no-op callback, so dismissing this dialog does nothing here.
    GeneralErrorDialog(onDismissRequest = {})
}
