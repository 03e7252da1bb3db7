/*
 * Shows the dialog for a failed subscription purchase, using the shared PositiveActionButtonDialog
 * with no icon and a support-chat button. Visibility and both callbacks are passed straight
 * through from the caller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun AddSubscriptionFailedDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // No onDismissRequest is passed, so a dismiss outside the buttons is left to the shared
    // dialog's default.
    PositiveActionButtonDialog(
        icon = null,
        title = stringResource(R.string.wallet_popup_buy_subscription_failed_title),
        description = stringResource(R.string.wallet_popup_buy_subscription_failed_message),
        buttonText = R.string.button_support_chat,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive
    )
}
