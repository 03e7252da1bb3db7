/*
 * Confirms that a ride pass was added, using a fixed icon and text and the same start-rental
 * button label as the top-up dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun SuccessfullyAddedRidePassDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // Dismissal is routed to onClose, so tapping outside the dialog and closing it behave the same
    // for the caller.
    PositiveActionButtonDialog(
        icon = R.drawable.ic_ride_pass_green,
        title = stringResource(R.string.wallet_popup_ride_pass_success_title),
        description = stringResource(R.string.wallet_popup_ride_pass_success_description),
        buttonText = R.string.wallet_popup_topup_success_button_start_rental,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        onDismissRequest = onClose,
    )
}
