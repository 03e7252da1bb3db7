/*
 * Takes one photo with CameraX into a new cache file, then reports the outcome through callbacks
 * run on the main thread.
 */
package nl.nornedex.gourban.app.presentation.components.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Saves one picture to a new file in the cache folder and hands it to onPictureTaken; isLoading is
 * cleared when the capture ends, saved or failed (a failed capture leaves no file).
 */
fun takePicture(
    context: Context,
    imageCapture: MutableState<ImageCapture>,
    onPictureTaken: (File) -> Unit,
    isLoading: MutableState<Boolean>
) {
    // createTempFile creates the empty file right away, which is why onError has to delete it.
    val file = File.createTempFile("picture_", ".jpg", context.cacheDir)
    imageCapture.value.takePicture(
        ImageCapture.OutputFileOptions.Builder(file).build(),
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            // isLoading is cleared before onPictureTaken runs, so the callback can set its own
            // loading state without it being reset here.
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                isLoading.value = false
                onPictureTaken(file)
            }

            // Beyond isLoading turning false, the caller gets no signal that the capture failed.
            override fun onError(exception: ImageCaptureException) {
                isLoading.value = false
                file.delete()
            }
        }
    )
}
