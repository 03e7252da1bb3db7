/*
 * Confirms a successful balance top-up with a fixed icon and a message that embeds the given
 * balance text. It offers a button labelled to start a rental.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun SuccessfulBalanceTopUpDialog(
    balance: String,
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // The balance string is inserted as-is, so the caller must pass it already formatted.
    // Dismissing the dialog calls onClose.
    PositiveActionButtonDialog(
        icon = R.drawable.ic_balance_top_up_success,
        title = stringResource(R.string.wallet_popup_topup_success_title),
        description = stringResource(R.string.wallet_popup_topup_success_message_with_price, balance),
        buttonText = R.string.wallet_popup_topup_success_button_start_rental,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        onDismissRequest = onClose,
    )
}
