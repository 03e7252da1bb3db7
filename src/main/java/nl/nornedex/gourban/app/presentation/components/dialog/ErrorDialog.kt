/*
 * Turns three kinds of error into a one-button dialog built on CustomDialog, each with the shared
 * OK label and no dismiss button. NorneDexException supplies ready-made text, while CustomError
 * and LocalisedError supply string resource ids that are resolved here. Only CustomError sets its
 * own title.
 */
package nl.nornedex.gourban.app.presentation.components.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.utils.error.CustomError
import nl.nornedex.gourban.app.utils.error.LocalisedError

@Composable
fun ErrorDialog(
    exception: NorneDexException,
    onDismiss: () -> Unit,
) {
    // The message and code are joined with a line break, so a message "Not found" with code 404
    // shows as "Not found" and then "(404)" on the next line.
    CustomDialog(
        title = stringResource(R.string.alert_error_generic_title),
        text = "${exception.errorMessage}\n(${exception.errorCode})",
        dismissButtonText = null,
        onDismiss = onDismiss,
        confirmButtonText = stringResource(R.string.alert_button_ok),
    )
}

@Composable
fun CustomErrorDialog(
    exception: CustomError,
    onDismiss: () -> Unit,
) {
    CustomDialog(
        title = stringResource(exception.errorTitle),
        text = stringResource(exception.errorMessage),
        dismissButtonText = null,
        onDismiss = onDismiss,
        confirmButtonText = stringResource(R.string.alert_button_ok),
    )
}

/**
 * This overload is picked at compile time by the argument type and keeps the generic title while
 * resolving the error's own message.
 */
@Composable
fun ErrorDialog(
    exception: LocalisedError,
    onDismiss: () -> Unit,
) {
    CustomDialog(
        title = stringResource(R.string.alert_error_generic_title),
        text = stringResource(exception.localisedMessage),
        dismissButtonText = null,
        onDismiss = onDismiss,
        confirmButtonText = stringResource(R.string.alert_button_ok),
    )
}
