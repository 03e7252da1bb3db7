package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

/**
 * Success dialog shown after a business account is created. Its only button is a close button, yet
 * it calls onButtonPositive rather than onClose, so callers should treat both as ways out.
 */
@Composable
fun BusinessAccountCreatedActionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    account: ManagedBusinessAccount?
) {
    // The account name is preferred, with email as fallback; a null account gives an empty string
    // in the subtitle.
    val name = account?.name ?: account?.email ?: ""
    PositiveActionButtonDialog(
        icon = R.drawable.ic_business_account_added,
        title = stringResource(id = R.string.business_owner_details_popup_create_success_title),
        description = stringResource(
            id = R.string.business_owner_details_popup_create_success_subtitle, name
        ),
        onDismissRequest = onClose,
        buttonText = R.string.button_close,
        onButtonPositive = onButtonPositive,
        openDialog = visible,
        onClose = onClose
    )
}
