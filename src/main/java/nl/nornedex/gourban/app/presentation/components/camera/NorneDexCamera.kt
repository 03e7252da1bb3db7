/*
 * Shows a full-screen camera with an optional overlay image, a shutter button and a flash toggle.
 * One remembered ImageCapture is shared: CameraCapture binds it, the shutter passes it to
 * takePicture in a coroutine, and the flash button changes its flash mode in place. isLoading is
 * set before the capture starts and is passed along so the shutter can show progress.
 */
package nl.nornedex.gourban.app.presentation.components.camera

import androidx.camera.core.ImageCapture
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.presentation.components.camera.camerabutton.CameraButton
import nl.nornedex.gourban.app.presentation.components.camera.camerabutton.FlashLightButton
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.utils.camera.CameraCapture
import java.io.File

@Composable
fun NorneDexCamera(
    modifier: Modifier = Modifier,
    onPictureTaken: (File) -> Unit,
    onExceptionTriggered: (Exception) -> Unit,
    cameraId: Int? = null,
    drawableRIdMask: Int? = null
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts at 2, which is ImageCapture.FLASH_MODE_OFF in CameraX (AUTO is 0, ON is 1); the flash
    // cycle's +1 step relies on this ordering.
    val flashModeIndex = remember { mutableStateOf(2) }
    val isLoading = remember { mutableStateOf(false) }
    // The builder reads the flash mode only once; later changes are written to this same instance,
    // so it is never rebuilt.
    val imageCapture = remember {
        mutableStateOf(
            ImageCapture
                .Builder()
                .setFlashMode(flashModeIndex.getFlashModeIndex())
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
            imageCapture.value,
            cameraId,
            onExceptionTriggered = onExceptionTriggered
        )
        // Drawn after CameraCapture, so it sits on top of the preview; the null content
        // description marks it as decorative.
        drawableRIdMask?.let { Image(painterResource(it), null, Modifier.fillMaxSize()) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .size(112.dp)
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp)
        ) {
            // isLoading is set to true synchronously before the coroutine launches, so the button
            // shows it on the next recomposition.
            CameraButton(
                onClick = {
                    isLoading.value = true
                    scope.launch {
                        takePicture(context, imageCapture, onPictureTaken, isLoading)
                    }
                },
                Modifier.align(Alignment.Center),
                isLoading = isLoading.value
            )
            FlashLightButton(
                mode = flashModeIndex.getFlashModeIndex(),
                onClick = {
                    // Cycles OFF -> AUTO -> ON -> OFF
                    flashModeIndex.value =
                        if (flashModeIndex.getFlashModeIndex() == ImageCapture.FLASH_MODE_OFF) {
                            ImageCapture.FLASH_MODE_AUTO
                        } else {
                            // Example: AUTO 0 becomes ON 1, and ON 1 becomes OFF 2.
                            flashModeIndex.getFlashModeIndex() + 1
                        }
                    imageCapture.value.flashMode = when (flashModeIndex.getFlashModeIndex()) {
                        ImageCapture.FLASH_MODE_ON -> {
                            ImageCapture.FLASH_MODE_ON
                        }

                        ImageCapture.FLASH_MODE_OFF -> {
                            ImageCapture.FLASH_MODE_OFF
                        }

                        else -> {
                            ImageCapture.FLASH_MODE_AUTO
                        }
                    }
                },
                Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}

/**
 * Reading value during composition subscribes the caller, so the flash button recomposes when the
 * mode changes.
 */
fun MutableState<Int>.getFlashModeIndex() = this.value
