package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

/**
 * Confirmation dialog for accepting a pending member request. Closing and dismissing both call
 * onClose; only the positive button calls onButtonPositive, so the accept action needs an explicit
 * tap.
 */
@Composable
fun AcceptMemberRequestActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    request: BusinessAccountRequestMember?
){
    // Email is preferred over phone; a null request, or one with neither, leaves the subtitle
    // placeholder filled with an empty string.
    val staffNameOrEmail = request?.email ?: request?.phone ?: ""
    PositiveActionButtonDialog(
        icon = R.drawable.ic_accept_user,
        title = stringResource(id = R.string.business_owner_details_popup_accept_member_request_title),
        description = stringResource(
            id = R.string.business_owner_details_popup_accept_member_request_subtitle,
            staffNameOrEmail),
        onDismissRequest = onClose,
        buttonText = R.string.button_accept,
        onButtonPositive = onButtonPositive,
        openDialog = visible,
        onClose = onClose
    )
}
