// Stand-in for CameraX core (androidx.camera.core), whose capture and analysis need a camera
// device: use cases bound by the ProcessCameraProvider stand-in take pictures from and analyse
// frames of the picture named in CameraStandIn.imageFile.
package androidx.camera.core

import android.graphics.Bitmap
import android.media.Image
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalGetImage

interface ImageInfo {
    val rotationDegrees: Int
    val timestamp: Long
}

interface ImageProxy : AutoCloseable {
    val format: Int
    val width: Int
    val height: Int
    val imageInfo: ImageInfo
    val planes: Array<PlaneProxy>
    @ExperimentalGetImage val image: Image?
    fun toBitmap(): Bitmap

    interface PlaneProxy {
        val rowStride: Int
        val pixelStride: Int
        val buffer: ByteBuffer
    }
}

class CameraSelector private constructor(val lensFacing: Int?) {
    class Builder {
        private var lensFacing: Int? = null
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}

interface CameraInfo { fun hasFlashUnit(): Boolean }

interface CameraControl { fun enableTorch(torch: Boolean): ListenableFuture<Void?> }

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

abstract class UseCase internal constructor() {
    @Volatile internal var camera: Camera? = null
    internal open fun onBind(camera: Camera) { this.camera = camera }
    internal open fun onUnbind() { camera = null }
}

class SurfaceRequest internal constructor(val resolution: Size, internal val bitmap: Bitmap?) {
    /**
     * This always returns true and changes nothing; in CameraX it returns false when the request
     * was already completed.
     */
    fun willNotProvideSurface(): Boolean = true
}

class Preview private constructor() : UseCase() {
    private var provider: SurfaceProvider? = null
    private var executor: Executor? = null

    fun interface SurfaceProvider { fun onSurfaceRequested(request: SurfaceRequest) }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) = setSurfaceProvider(null, surfaceProvider)
    fun setSurfaceProvider(executor: Executor?, surfaceProvider: SurfaceProvider?) {
        provider = surfaceProvider
        this.executor = executor
        if (camera != null) request()
    }

    override fun onBind(camera: Camera) { super.onBind(camera); request() }

    private fun request() {
        val p = provider ?: return
        val bitmap = CameraStandIn.bitmap()
        val r = SurfaceRequest(Size(bitmap?.width ?: 640, bitmap?.height ?: 480), bitmap)
        (executor ?: Executor { Handler(Looper.getMainLooper()).post(it) }).execute { p.onSurfaceRequested(r) }
    }

    class Builder {
        /**
         * The rotation is ignored here, as in the other builders' setTargetRotation; CameraX
         * applies it to the output.
         */
        fun setTargetRotation(rotation: Int) = this
        fun build() = Preview()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(var flashMode: Int, val captureMode: Int) : UseCase() {
    class OutputFileOptions private constructor(val file: File?, val outputStream: OutputStream?) {
        class Builder private constructor(private val file: File?, private val stream: OutputStream?) {
            constructor(file: File) : this(file, null)
            constructor(outputStream: OutputStream) : this(null, outputStream)
            fun build() = OutputFileOptions(file, stream)
        }
    }

    class OutputFileResults internal constructor(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}
        open fun onError(exception: ImageCaptureException) {}
    }

    private fun failure(): ImageCaptureException? = when {
        camera == null -> ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)
        CameraStandIn.imageFile?.isFile != true -> ImageCaptureException(ERROR_CAPTURE_FAILED, "The camera sees no picture", null)
        else -> null
    }

    /** Writes the picture file's bytes to the requested file or stream. */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        failure()?.let { e -> executor.execute { callback.onError(e) }; return }
        val bytes = CameraStandIn.imageFile!!.readBytes()
        executor.execute {
            try {
                outputFileOptions.file?.writeBytes(bytes)
                outputFileOptions.outputStream?.write(bytes)
                callback.onImageSaved(OutputFileResults(outputFileOptions.file?.let { Uri.fromFile(it) }))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(ERROR_FILE_IO, e.message ?: "Cannot save the picture", e))
            }
        }
    }

    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val proxy = failure()?.let { e -> executor.execute { callback.onError(e) }; return } ?: CameraStandIn.jpegFrame()
        executor.execute {
            if (proxy == null) callback.onError(ImageCaptureException(ERROR_CAPTURE_FAILED, "Unreadable picture", null))
            else callback.onCaptureSuccess(proxy)
        }
    }

    class Builder {
        private var flashMode = FLASH_MODE_OFF
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY
        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }
        fun setCaptureMode(captureMode: Int) = apply { this.captureMode = captureMode }
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageCapture(flashMode, captureMode)
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_UNKNOWN = 0
        const val ERROR_FILE_IO = 1
        const val ERROR_CAPTURE_FAILED = 2
        const val ERROR_CAMERA_CLOSED = 3
        const val ERROR_INVALID_CAMERA = 4
    }
}

/**
 * backpressureStrategy is stored but never read. Whatever the strategy, a frame is skipped while
 * the last one is still open, whereas CameraX's STRATEGY_BLOCK_PRODUCER queues frames.
 */
class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {
    fun interface Analyzer { fun analyze(image: ImageProxy) }

    @Volatile private var analyzer: Pair<Executor, Analyzer>? = null
    @Volatile private var pending = false
    private var ticker: ScheduledExecutorService? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) { this.analyzer = executor to analyzer }
    fun clearAnalyzer() { analyzer = null }

    /** While bound, hands the analyzer a frame of the current picture each time it has closed the last one. */
    override fun onBind(camera: Camera) {
        super.onBind(camera)
        if (ticker != null) return
        ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "camera-stand-in").apply { isDaemon = true } }.also {
            it.scheduleWithFixedDelay({
                val (executor, a) = analyzer ?: return@scheduleWithFixedDelay
                if (pending) return@scheduleWithFixedDelay
                val frame = try { CameraStandIn.yuvFrame() } catch (e: Exception) { null } ?: return@scheduleWithFixedDelay
                pending = true
                frame.closeAction = { pending = false }
                executor.execute { a.analyze(frame) }
            }, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        ticker?.shutdownNow()
        ticker = null
    }

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST
        fun setBackpressureStrategy(strategy: Int) = apply { this.strategy = strategy }
        /**
         * Output format and target resolution are ignored: analysis always gets YUV_420_888 frames
         * at the picture's own size, unlike CameraX.
         */
        fun setOutputImageFormat(format: Int) = this
        fun setTargetResolution(resolution: Size) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
        const val OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1
        const val OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2
        internal const val FRAME_INTERVAL_MS = 100L
    }
}

internal class StandInCamera(selector: CameraSelector) : Camera, CameraInfo, CameraControl {
    private val back = selector.lensFacing != CameraSelector.LENS_FACING_FRONT
    @Volatile var torch = false
    override val cameraInfo: CameraInfo get() = this
    override val cameraControl: CameraControl get() = this
    override fun hasFlashUnit() = back
    /**
     * This succeeds at once even without a flash unit, where CameraX fails the future; the front
     * camera just keeps its torch off.
     */
    override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
        if (back) this.torch = torch
        return Futures.immediateFuture<Void?>(null)
    }
}

internal fun UseCase.bindTo(camera: Camera) = onBind(camera)
internal fun UseCase.unbind() = onUnbind()
