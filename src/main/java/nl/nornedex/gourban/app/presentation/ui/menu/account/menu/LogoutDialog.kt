/*
 * Maps the logout confirmation onto the shared two-button dialog, resolving the title and subtitle
 * during composition and passing the button labels as resource ids.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.DoubleActionButtonDialog

@Composable
fun LogoutDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    val strTitle = stringResource(id = R.string.account_popup_logout_title)
    val strText = stringResource(id = R.string.account_popup_logout_subtitle)

    // Close, dismiss and the negative button all route to onClose, so every way out other than
    // confirming leaves hiding the dialog to the caller.
    DoubleActionButtonDialog(
        null,
        title = strTitle,
        description = strText,
        onClose,
        buttonTextNegative = R.string.button_cancel,
        onDismiss = onClose,
        buttonTextPositive = R.string.account_popup_logout_button_confirm,
        openDialog = visible,
        onButtonNegative = onClose,
        onButtonPositive = onButtonPositive
    )
}
