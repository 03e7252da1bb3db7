/*
 * Runs the end-of-ride photo step. CameraScreen writes the captured file into the view model's
 * picture state and opens a confirm dialog. Confirming calls endRental with the navigation index
 * and that picture. Once rideEnded holds a rental, the screen navigates to the summary with the
 * rental's id. Listed error codes open an end-rental pop-up offering retry, help chat or a return
 * to the map, and a toast overlay is drawn on top.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.camera.CameraScreen
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.EndRentalErrorPopUp
import nl.nornedex.gourban.app.utils.context.initZendeskEndRentalChat

@Composable
fun EndRidePictureScreen(
    viewModel: EndRidePictureViewModel,
    navController: NavController,
    index: Int,
    vehicleType: VehicleType
) {
    val context = LocalContext.current
    val rental by viewModel.rideEnded
    // Declared with var so that assigning to it in onPictureTaken writes back into the view model
    // state. Both endRental calls below then read that same file.
    var picture by viewModel.picture
    val acceptPictureLoading by viewModel.acceptPictureLoading
    val dialogConfirmPicture by viewModel.dialogConfirmPicture
    val dialogEndRentalError by viewModel.dialogEndRentalError
    val errorCode by viewModel.errorCode

    // Each listed code opens the end-rental pop-up with the code itself as its text. Codes not in
    // the list are left to ShowBaseViewModelErrorDialog's own handling.
    ShowBaseViewModelErrorDialog(
        viewModel = viewModel,
        errorCodeHandlers = listOf<Pair<String, (NorneDexException) -> Unit>>(
            "R174.1" to { viewModel.showEndRentalErrorPopUp(true, "R174.1") },
            "R174.2" to { viewModel.showEndRentalErrorPopUp(true, "R174.2") },
            "R174.4" to { viewModel.showEndRentalErrorPopUp(true, "R174.4") },
            "R174.6" to { viewModel.showEndRentalErrorPopUp(true, "R174.6") },
            "R174.7" to { viewModel.showEndRentalErrorPopUp(true, "R174.7") },
        ),
    )

    rental?.let {
        // Keyed on the rental, so recomposition does not navigate again while the value stays the
        // same. A different rental value would restart the effect.
        LaunchedEffect(it) { navController.navigate(
            EndRidePictureFragmentDirections.actionEndRidePictureFragmentToEndRideSummaryFragment(
                true,
                it.id,
            )
        ) }
    }

    // The Further button stays disabled while acceptPictureLoading is true. The mask is the
    // horizontal overlay only for cars.
    ActionDialogScreen(
        content = {
            CameraScreen(
                stringRes = R.string.end_rental_camera_header,
                file = picture,
                onFurtherClick = viewModel::acceptPicture,
                enabled = !acceptPictureLoading,
                onRetryClick = viewModel::cancelPicture,
                onPictureTaken = {
                    picture = it
                    viewModel.showDialogConfirmPicture(true)
                },
                onExceptionTriggered = viewModel::onTooBigImage,
                maskRes = if (vehicleType == VehicleType.CAR) R.drawable.overlay_horizontal else R.drawable.overlay,
            )
        },
        dialogs = listOf<@Composable () -> Unit>(
            {
                // The positive button sends whatever picture is currently held, together with the
                // index. The negative button discards the picture through cancelPicture.
                EndRideConfirmPictureDialog(
                    isVisible = dialogConfirmPicture,
                    onClose = { viewModel.showDialogConfirmPicture(false) },
                    onButtonPositive = { viewModel.endRental(index, picture) },
                    onButtonNegative = viewModel::cancelPicture,
                )
                // Retry repeats endRental with the same index and picture, so a new photo is not
                // needed after a failure.
                EndRentalErrorPopUp(
                    text = errorCode,
                    visible = dialogEndRentalError,
                    onClickRetry = { viewModel.endRental(index, picture) },
                    onClickHelp = { context.initZendeskEndRentalChat() },
                    onClose = { ErrorNavigations.backToMap(context) },
                    modifier = Modifier.navigationBarsPadding()
                )
            },
        )
    )

    // Emitted after ActionDialogScreen, so the toast is drawn above the camera content, 24dp down
    // from the top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 24.dp)
    ) {
        EndRidePictureToastOverlay(viewModel)
    }
}
