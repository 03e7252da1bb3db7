package nl.nornedex.gourban.app.utils.camera

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Converts the MLKit barcode scanner process to a suspendable function that returns a Pair of the barcode result and any exception that occurred.
 *
 * @param inputImage The input image to process.
 * @param imageProxy The image proxy to close after processing.
 * @return A Pair containing the barcode result as a String, or null if no barcode was found, and any Exception that occurred during processing, or null if no exception occurred.
 */
public suspend fun BarcodeScanner.processAsync(
  inputImage: InputImage,
  imageProxy: ImageProxy
): Pair<String?, Exception?> {
  // The proxy is closed once the scan completes, whether it succeeded or failed, so CameraX can
  // deliver the next frame. No cancellation hook is registered, so cancelling the caller stops
  // neither the scan nor the close.
  return suspendCancellableCoroutine { continuation ->
    this
      .process(inputImage)
      .addOnSuccessListener { barcodes ->
        val barcode = barcodes.firstOrNull()
        // Only the first barcode is reported. An empty list gives a null value with a null
        // exception.
        continuation.resume(Pair(barcode?.rawValue, null)) {}
      }
      .addOnFailureListener { exception ->
        continuation.resume(Pair(null, exception)) {}
      }
      .addOnCompleteListener { imageProxy.close() }
  }
}
