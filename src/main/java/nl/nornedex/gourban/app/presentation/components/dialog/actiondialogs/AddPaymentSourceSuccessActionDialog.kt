/*
 * Shows the add-payment-source success dialog: it resolves the title and message strings and
 * passes them, with a credit-card success icon, to PositiveActionButtonDialog.
 */
package nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun AddPaymentSourceSuccessActionDialog(
    show: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    val title = stringResource(R.string.payment_sources_pop_up_add_success_title)
    val message = stringResource(R.string.payment_sources_pop_up_add_success_message)

    // Title and message go in as resolved strings, while the button label goes in as a resource
    // id; onClose covers both dismiss and close.
    PositiveActionButtonDialog(
        icon = R.drawable.ic_add_payment_source_credit_card_success,
        title = title,
        description = message,
        onButtonPositive = onButtonPositive,
        buttonText = R.string.button_understood,
        openDialog = show,
        onDismissRequest = onClose,
        onClose = onClose,
    )
}
