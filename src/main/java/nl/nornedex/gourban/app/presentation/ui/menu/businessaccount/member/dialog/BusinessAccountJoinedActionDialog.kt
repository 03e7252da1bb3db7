/*
 * Shows the dialog telling the user they joined an organisation, with the organisation's name in
 * its description. When organisation?.name yields null, the fallback string resource is shown
 * instead. The caller sets visibility through visible; the positive button calls onButtonPositive,
 * while both closing and dismissing call onClose.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.JoinedBusinessAccount
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun BusinessAccountJoinedActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    organisation: JoinedBusinessAccount?
) {
    PositiveActionButtonDialog(
        icon = R.drawable.ic_business_account_added,
        title = stringResource(R.string.business_member_details_pop_up_joined_title),
        description = stringResource(
            R.string.business_member_details_pop_up_joined_subtitle,
            organisation?.name ?: stringResource(R.string.business_member_details_organization_name_fallback)
        ),
        onButtonPositive = onButtonPositive,
        buttonText = R.string.button_understood,
        openDialog = visible,
        onClose = onClose,
        onDismissRequest = onClose
    )
}
