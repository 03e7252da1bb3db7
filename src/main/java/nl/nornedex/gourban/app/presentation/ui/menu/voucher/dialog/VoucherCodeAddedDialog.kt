/*
 * Shows the voucher-added dialog by filling the shared positive-action dialog with a fixed icon,
 * title and go-to-map button text, while the caller supplies the description, the visibility and
 * the callbacks.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun VoucherCodeAddedDialog(
    description: String,
    dialogVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    // The same onClose callback is passed as both onDismissRequest and onClose, so either way of
    // closing reaches one caller handler.
    PositiveActionButtonDialog(
        icon = R.drawable.ic_voucher_added,
        title = stringResource(R.string.vouchers_add_popup_title),
        description = description,
        buttonText = R.string.vouchers_add_popup_button_go_to_map,
        onButtonPositive = onButtonPositive,
        openDialog = dialogVisible,
        onDismissRequest = onClose,
        onClose = onClose
    )
}
