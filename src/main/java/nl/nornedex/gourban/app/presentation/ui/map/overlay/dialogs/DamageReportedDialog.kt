/*
 * Shows the damage-report-finished message as a dialog with a single continue button. isVisible
 * controls whether it is open, and both closing and dismissing the dialog call onClose.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun DamageReportedDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    // String resources are resolved here because stringResource can only be called during
    // composition.
    val dialogTitle =
        stringResource(id = R.string.dashboard_popup_damage_report_finished_title)
    val dialogMessage =
        stringResource(id = R.string.dashboard_popup_damage_report_finished_message)
    // onDismissRequest also gets onClose, so a dismiss and an explicit close run the same caller
    // code.
    PositiveActionButtonDialog(
        null,
        openDialog = isVisible,
        title = dialogTitle,
        description = dialogMessage,
        buttonText = R.string.button_continue,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        onDismissRequest = onClose,
    )
}
