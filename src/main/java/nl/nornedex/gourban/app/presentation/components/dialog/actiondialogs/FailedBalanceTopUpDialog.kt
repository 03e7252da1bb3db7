/*
 * Shows the failed wallet top-up dialog: it resolves the title and message from string resources
 * and passes them, with no icon, to PositiveActionButtonDialog.
 */
package nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun FailedBalanceTopUpDialog(
    show: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    val title = stringResource(R.string.wallet_popup_topup_failed_title)
    val message = stringResource(R.string.wallet_popup_topup_failed_message)

    // onClose handles both the dismiss request and close, while onButtonPositive is the caller's
    // action for the understood button.
    PositiveActionButtonDialog(
        icon = null,
        title = title,
        description = message,
        onButtonPositive = onButtonPositive,
        buttonText = R.string.button_understood,
        openDialog = show,
        onDismissRequest = onClose,
        onClose = onClose,
    )
}
