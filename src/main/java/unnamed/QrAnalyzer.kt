/*
 * Feeds CameraX analysis frames to an ML Kit barcode scanner and delivers each result to a
 * callback launched on the given scope.
 */
package unnamed

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.utils.camera.processAsync

/**
 * Scans each camera frame for a QR code and reports (code, null), (null, null) when none is seen,
 * or (null, error). The frame is closed once scanned.
 */
class QrAnalyzer(
    private val scope: CoroutineScope,
    private val client: BarcodeScanner,
    private val onResult: (Pair<String?, Exception?>) -> Unit
) : ImageAnalysis.Analyzer {
    @androidx.annotation.OptIn(androidx.camera.core.ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        // A proxy without an image is closed at once with no result reported; CameraX delivers no
        // further frames to the analyzer until each one is closed.
        val mediaImage = image.image ?: return image.close()
        val input = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
        // analyze returns before scanning ends; the proxy is passed along so processAsync can
        // close it.
        scope.launch { onResult(client.processAsync(input, image)) }
    }
}
