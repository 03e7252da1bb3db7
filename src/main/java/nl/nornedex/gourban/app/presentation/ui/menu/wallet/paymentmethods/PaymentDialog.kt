/*
 * Feeds the package price and payment method into the shared two-button dialog, with confirm wired
 * to the positive button and dismissal to onDismiss.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import androidx.compose.runtime.Composable
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.DoubleActionButtonDialog

/** Asks to confirm paying the package price with the default payment source. */
@Composable
fun PaymentDialog(
    dialog: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    originalPrice: String?,
    paymentMethod: String
) {
    // A null price is passed as empty text, and whether the dialog shows is driven entirely by the
    // caller's dialog flag.
    DoubleActionButtonDialog(
        null, originalPrice ?: "", paymentMethod, onDismiss,
        onButtonPositive = onConfirm,
        buttonTextPositive = R.string.button_confirm,
        onButtonNegative = {},
        buttonTextNegative = R.string.button_cancel,
        openDialog = dialog
    )
}
