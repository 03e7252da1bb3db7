package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

/**
 * Confirmation dialog for declining a pending member request. Dismissing calls onClose; only the
 * decline button calls onButtonPositive, so declining always needs a deliberate tap.
 */
@Composable
fun DeclineMemberRequestActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    request: BusinessAccountRequestMember?
){
    // Email first, then phone, else an empty string, matching the accept dialog so both name the
    // requester the same way.
    val staffNameOrEmail = request?.email ?: request?.phone ?: ""
    PositiveActionButtonDialog(
        icon = R.drawable.ic_delete_user,
        title = stringResource(id = R.string.business_owner_details_popup_decline_member_request_title),
        description = stringResource(
            id = R.string.business_owner_details_popup_decline_member_request_subtitle,
            staffNameOrEmail),
        onDismissRequest = onClose,
        buttonText = R.string.button_decline,
        onButtonPositive = onButtonPositive,
        openDialog = visible,
        onClose = onClose
    )
}
