/*
 * Shows the confirmation dialog for leaving a business account, with a fixed title, a fixed
 * description and the log-out button label. The caller sets visibility through visible and
 * receives the confirm tap in onButtonPositive, while both closing and dismissing call onClose.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun LeaveBusinessAccountActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit
) {
    PositiveActionButtonDialog(
        icon = R.drawable.ic_business_bag_cross,
        title = stringResource(R.string.business_member_details_pop_up_leave_title),
        description = stringResource(R.string.business_member_details_pop_up_leave_subtitle),
        onButtonPositive = onButtonPositive,
        buttonText = R.string.button_log_out,
        openDialog = visible,
        onClose = onClose,
        onDismissRequest = onClose
    )
}
