/*
 * Connects CameraX to Compose. getCameraProvider suspends until the process camera provider is
 * ready. CameraPreview hosts a PreviewView and hands the caller a new Preview use case that
 * renders into it, for binding.
 */
package nl.nornedex.gourban.app.utils.camera

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The process-wide camera provider, once it is ready.
 */
suspend fun Context.getCameraProvider(): ProcessCameraProvider = suspendCancellableCoroutine { continuation ->
    val future = ProcessCameraProvider.getInstance(this)
    // The listener runs on the main thread only once the future is done, so get() returns at once.
    future.addListener({ continuation.resume(future.get()) }, ContextCompat.getMainExecutor(this))
}

/**
 * Shows the camera image; onUseCaseBound gets the preview use case to bind to the camera.
 */
@Composable
fun CameraPreview(modifier: Modifier = Modifier, onUseCaseBound: (UseCase) -> Unit) {
    // The factory runs only when the view is created, so onUseCaseBound is called once per created
    // view and not on every recomposition. FILL_CENTER crops the image to fill the bounds.
    AndroidView(modifier = modifier, factory = { context ->
        val previewView = PreviewView(context).apply { scaleType = PreviewView.ScaleType.FILL_CENTER }
        onUseCaseBound(Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) })
        previewView
    })
}
