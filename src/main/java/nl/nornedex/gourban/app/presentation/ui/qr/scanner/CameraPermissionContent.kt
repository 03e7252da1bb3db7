/*
 * Shows the QR scanner, forwarding scans to the caller and logging camera errors.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.scanner

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.camera.QRCamera
import timber.log.Timber

/** The QR camera once camera access is granted; "enter the code" opens the manual entry screen. */
@Composable
fun CameraPermissionContent(qrCodeScanned: (String) -> Unit, loading: Boolean) {
    // The hosting view's navigation controller is looked up at tap time for the manual entry
    // route.
    val view = LocalView.current
    // Scanning is disabled while loading is true.
    QRCamera(
        isCameraEnabled = !loading,
        onQRScanResult = qrCodeScanned,
        enterIdPressed = { view.findNavController().navigate(R.id.action_scanQRFragment_to_manualQRFragment) },
        onExceptionTriggered = { Timber.e(it) },
    )
}
