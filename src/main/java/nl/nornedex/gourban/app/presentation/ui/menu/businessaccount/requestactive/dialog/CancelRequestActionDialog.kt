/*
 * Shows the confirmation dialog for cancelling a pending business request, filling
 * PositiveActionButtonDialog with a fixed icon, title, subtitle and button text; visibility and
 * both callbacks come from the caller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun CancelRequestActionDialog(showDialog: Boolean, onClose: () -> Unit, onButtonPositive: () -> Unit) {
    val title = stringResource(id = R.string.business_join_organization_pending_popup_cancel_request_title)
    val subtitle = stringResource(id = R.string.business_join_organization_pending_popup_cancel_request_subtitle)

    PositiveActionButtonDialog(
        icon = R.drawable.ic_business_bag_cross,
        title = title,
        description = subtitle,
        buttonText = R.string.business_join_organization_pending_button_cancel_request,
        onButtonPositive = onButtonPositive,
        openDialog = showDialog,
        onClose = onClose,
        onDismissRequest = onClose
    )
}
