/*
 * Composes the scan screen: a titled navigation bar whose close button finishes the host activity,
 * and beneath it camera content shown behind a permission gate. Each scanned code goes to the view
 * model's startVehicle, and the loading flag is passed down to the camera content. Once the view
 * model reports that the vehicle has started, the activity is finished on the next recomposition.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.scanner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.camera.CameraPermission
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun ScanQRScreen(
    viewModel: ScanQRViewModel,
    navController: NavController
) {
    val context = LocalContext.current

    // The flag is read during composition, so setting it in the view model triggers a
    // recomposition that ends the activity.
    if (viewModel.vehicleStarted.value) {
        context.getActivity()?.finish()
    }

    val loading by viewModel.isLoading

    NavigationBarScreen(
        R.string.vehicle_rental_qr_scan_title,
        {
            context.getActivity()?.finish()
        },
        R.drawable.ic_close,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            CameraPermission {
                CameraPermissionContent(
                    qrCodeScanned = {
                        viewModel.startVehicle(it)
                    },
                    loading = loading,
                )
            }
        }
    }

    ShowBaseViewModelErrorDialog(viewModel)
}
