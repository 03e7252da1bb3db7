/*
 * Wraps DoubleActionButtonDialog to ask the user to confirm a picture they have taken. Send is the
 * positive button and retry is the negative one.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.DoubleActionButtonDialog

@Composable
fun EndRideConfirmPictureDialog(
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    onButtonNegative: () -> Unit
) {
    // Arguments are positional up to isVisible. Both the close action and an outside dismissal
    // call onClose.
    DoubleActionButtonDialog(
        null,
        stringResource(R.string.end_rental_camera_popup_confirm_picture_title),
        stringResource(R.string.end_rental_camera_popup_confirm_picture_subtitle),
        onClose,
        onButtonPositive,
        R.string.button_send,
        onButtonNegative,
        R.string.button_retry,
        isVisible,
        onDismiss = onClose
    )
}
