package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMember
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

/**
 * Confirmation dialog for removing a member from the business account. Dismissal calls onClose;
 * deletion runs only through onButtonPositive.
 */
@Composable
fun DeleteEmployeeActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    member: BusinessAccountMember?
){
    // The member's name is preferred over email; a null member, or one with neither, yields an
    // empty string.
    val staffNameOrEmail = member?.getName() ?: member?.email ?: ""
    PositiveActionButtonDialog(
        icon = R.drawable.ic_delete_user,
        title = stringResource(id = R.string.business_owner_details_popup_delete_employee_title),
        description = stringResource(
            id = R.string.business_owner_details_popup_delete_employee_subtitle,
            staffNameOrEmail),
        onDismissRequest = onClose,
        buttonText = R.string.button_delete,
        onButtonPositive = onButtonPositive,
        openDialog = visible,
        onClose = onClose,
    )
}
