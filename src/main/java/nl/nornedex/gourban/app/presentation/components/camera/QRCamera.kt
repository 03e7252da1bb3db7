/*
 * Shows a live camera preview for QR scanning with a bar of controls laid over it. The composable
 * keeps two pieces of remembered state, a torch flag and an ImageCapture use case, and hands both
 * to CameraCapture, which also receives the scan and exception callbacks unchanged. The overlay's
 * TorchButton flips the torch flag, and recomposition carries the new value back into
 * CameraCapture. The outlined button only reports presses through enterIdPressed.
 */
package nl.nornedex.gourban.app.presentation.components.camera

import androidx.camera.core.ImageCapture
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.button.OutlinedButton
import nl.nornedex.gourban.app.presentation.components.camera.camerabutton.TorchButton
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.utils.camera.CameraCapture
import nl.nornedex.gourban.app.R

@Composable
fun QRCamera(
    isCameraEnabled: Boolean,
    modifier: Modifier = Modifier,
    onQRScanResult: (String) -> Unit,
    enterIdPressed: () -> Unit,
    cameraId: Int? = null,
    onExceptionTriggered: (Exception) -> Unit
) {
    // Starts off each time QRCamera enters the composition. Only the TorchButton handler below
    // writes it, while both the preview and the button read it.
    val isTorchOn = remember { mutableStateOf(false) }
    // Remembered so the same capture use case is kept across recompositions
    val imageCaptureUseCase: MutableState<ImageCapture> =
        remember {
            mutableStateOf(
                ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build()
            )
        }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(norneDexGreen)
    ) {
        CameraCapture(
            imageCapture = imageCaptureUseCase.value,
            cameraId,
            isTorchOn = isTorchOn.value,
            onQRScanResult = onQRScanResult,
            enabled = isCameraEnabled,
            onExceptionTriggered = onExceptionTriggered
        )
        // Drawn after CameraCapture in the same Box, so it sits on top of the preview. Of its
        // 112dp height, the 16dp bottom padding leaves 96dp for the buttons, inset 24dp on each
        // side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(112.dp)
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp)
        ) {
            CustomButton.OutlinedMedium(
                onClick = enterIdPressed,
                text = stringResource(R.string.vehicle_rental_qr_scan_button),
                horizontalPadding = OutlinedButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
                modifier = Modifier
                    .align(Alignment.Center)
                    .height(48.dp)
            )
            // Flipping the flag recomposes QRCamera, so CameraCapture and this button receive the
            // new torch state together.
            TorchButton(
                isOn = isTorchOn.value,
                onClick = { isTorchOn.value = !isTorchOn.value },
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
