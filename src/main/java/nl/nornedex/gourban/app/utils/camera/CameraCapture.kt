/*
 * Shows a CameraX preview bound to the caller's capture use case and, when a scan callback is
 * given, adds a QR-only ML Kit analyzer whose results go to that callback. CameraPreview reports
 * its Preview use case through onUseCaseBound, which replaces the remembered preview and restarts
 * the LaunchedEffect that unbinds and rebinds every use case. setupQRScanner ties the scanner's
 * executor and client to that effect run's Job, so each restart or disposal releases them. Binding
 * and scan errors both go to onExceptionTriggered.
 */
package nl.nornedex.gourban.app.utils.camera

import androidx.annotation.DrawableRes
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import unnamed.QrAnalyzer

/**
 * Args:
 *  isTorchOn: if null - do nothing
 *             can be changed to allow to turn it on/off during runtime
 */
@Composable
public fun CameraCapture(
  imageCapture: UseCase,
  cameraId: Int? = null,
  @DrawableRes placeholderRes: Int? = null,
  isTorchOn: Boolean? = null,
  onQRScanResult: ((String) -> Unit)? = null,
  showLoading: Boolean = false,
  enabled: Boolean = true,
  onExceptionTriggered: (Exception) -> Unit
) {
  // cameraId is a lens facing (CameraSelector.LENS_FACING_*); scans are dropped while not enabled
  val selector = cameraId?.let { CameraSelector.Builder().requireLensFacing(it).build() } ?: CameraSelector.DEFAULT_BACK_CAMERA
  // The long-running effect captures the scan lambda once, so it reads enabled through this state
  // to see the latest value without restarting.
  val scanEnabled by rememberUpdatedState(enabled)
  // When enabled is false, decoded codes are dropped while the analyzer keeps running.
  val onQrScanned = onQRScanResult?.let { scan -> { code: String -> if (scanEnabled) scan(code) } }
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  var imageAnalysis by remember { mutableStateOf<ImageAnalysis?>(null) }
  // A throwaway Preview until CameraPreview supplies the bound one, which retriggers the effect.
  var preview by remember { mutableStateOf<UseCase>(Preview.Builder().build()) }
  var camera by remember { mutableStateOf<Camera?>(null) }

  // Do nothing if isTorchOn is null
  isTorchOn?.let {
    // The torch is applied during composition and only once camera is set; that assignment is
    // state, so the recomposition it causes applies a pending torch value.
    camera?.let { cam ->
      if (cam.cameraInfo.hasFlashUnit()) cam.cameraControl.enableTorch(isTorchOn)
    }
  }

  // Each new preview cancels the previous run, whose completion handler releases the old scanner,
  // before rebinding.
  LaunchedEffect(preview) {
    val cameraProvider = context.getCameraProvider()

    // The analysis use case is only created when a scan callback exists.
    onQrScanned?.let { onScanned ->
      imageAnalysis = ImageAnalysis.Builder().build()
      setupQRScanner(imageAnalysis, this) { result ->
        result.first?.let(onScanned)
        result.second?.let(onExceptionTriggered)
      }
    }

    try {
      // Must unbind the use-cases before rebinding them
      cameraProvider.unbindAll()
      // Analysis is bound in its own call before preview and capture, with the same selector.
      imageAnalysis?.let { cameraProvider.bindToLifecycle(lifecycleOwner, selector, it) }
      // A variable number of use-cases can be passed here -
      // camera provides access to CameraControl & CameraInfo
      camera = cameraProvider.bindToLifecycle(
        lifecycleOwner, selector, preview, imageCapture
      )
    } catch (e: Exception) {
      // Binding failures are reported rather than thrown; the run then still waits for
      // cancellation.
      onExceptionTriggered(e)
    }
    // Keeps this run's scope alive until the next run or disposal, which releases its scanner.
    awaitCancellation()
  }

  Box(Modifier) {
    Box(Modifier) {
      CameraPreview(
        modifier = Modifier
          .fillMaxSize(),
        onUseCaseBound = { preview = it })
      // Show placeholder image while camera is opening
      placeholderRes?.let {
        Image(
          painter = painterResource(placeholderRes),
          contentDescription = null,
          modifier = Modifier.fillMaxSize().align(Alignment.Center),
          contentScale = ContentScale.Crop
        )
      }
      // Dims the preview and placeholder with 60% black under the spinner.
      if (showLoading) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)))
      }
    }
    // Drawn in the outer box so the animation sits above the dimming overlay.
    if (showLoading) {
      LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
    }
  }
}

// Attaches a QR code analyzer to the given image analysis use-case
private fun setupQRScanner(
  imageAnalysis: ImageAnalysis?,
  scope: CoroutineScope,
  onResult: (Pair<String?, Exception?>) -> Unit
) {
  // Restricts detection to QR codes only.
  val options = BarcodeScannerOptions.Builder()
    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
    .build()
  val client = BarcodeScanning.getClient(options)
  // One thread means frames are analyzed one at a time off the main thread.
  val executor = Executors.newSingleThreadExecutor()
  imageAnalysis?.setAnalyzer(executor, QrAnalyzer(scope, client, onResult))
  // Runs when the effect run ends, whether by restart or leaving composition.
  scope.coroutineContext[Job]?.invokeOnCompletion {
    imageAnalysis?.clearAnalyzer()
    executor.shutdown()
    client.close()
  }
}
