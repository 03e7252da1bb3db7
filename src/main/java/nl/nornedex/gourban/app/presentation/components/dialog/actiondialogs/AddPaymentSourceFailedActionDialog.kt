/*
 * Shows the add-payment-source failure dialog: it resolves the title and message strings and hands
 * them to PositiveActionButtonDialog with no icon.
 */
package nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun AddPaymentSourceFailedActionDialog(
    show: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    val title = stringResource(R.string.payment_sources_pop_up_add_failed_title)
    val message = stringResource(R.string.payment_sources_pop_up_add_failed_message)

    // onClose is wired to both the dismiss request and the close handler, so either path runs the
    // same caller callback.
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
