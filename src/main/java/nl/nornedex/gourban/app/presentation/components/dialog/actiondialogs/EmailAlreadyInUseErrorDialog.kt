/*
 * Shows the email-already-in-use error with two action buttons, labelled login and help, and
 * resolves its title and message from string resources.
 */
package nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.DoubleActionButtonDialog

@Composable
fun EmailAlreadyInUseErrorDialog(
    show: Boolean, onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    onButtonNegative: () -> Unit,
) {
    val title = stringResource(R.string.error_email_in_use_title)
    val message = stringResource(R.string.error_email_in_use_subtitle)

    // Every argument but the last is positional, and the callbacks share the type () -> Unit.
    // Reordering the callee's parameters would therefore still compile but rebind them. onClose
    // also goes in by name as onDismiss.
    DoubleActionButtonDialog(
        null,
        title,
        message,
        onClose,
        onButtonPositive,
        R.string.button_login,
        onButtonNegative,
        R.string.button_help,
        show,
        onDismiss = onClose,
    )
}
