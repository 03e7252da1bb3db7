/*
 * Shows a confirmation dialog before a payment source is removed, passing localized title, message
 * and button labels to DoubleActionButtonDialog. Visibility comes from isVisible. onClose is
 * passed both positionally and as the cancel button handler, and confirming calls
 * onButtonPositive.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.DoubleActionButtonDialog

@Composable
internal fun RemovePaymentSourceDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    DoubleActionButtonDialog(
        null,
        stringResource(id = R.string.payment_sources_pop_up_remove_confirmation_title),
        stringResource(id = R.string.payment_sources_pop_up_remove_confirmation_message),
        onClose,
        buttonTextPositive = R.string.payment_sources_pop_up_remove_confirmation_button_confirm,
        onButtonNegative = onClose,
        buttonTextNegative = R.string.payment_sources_pop_up_remove_confirmation_button_cancel,
        openDialog = isVisible,
        onButtonPositive = onButtonPositive
    )
}
