// Stand-in for the camera device behind CameraX (androidx.camera.core): the "camera" sees the image
// file a run or test names in CameraStandIn.imageFile (PNG or JPEG); with none it sees nothing.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import java.io.File
import java.nio.ByteBuffer
import javax.imageio.ImageIO

object CameraStandIn {
    /** The picture the camera sees; null means no picture (capture fails, analysis gets no frames). */
    @JvmStatic @Volatile var imageFile: File? = null

    /** Width, height and ARGB pixels of the current picture, or null. */
    internal fun frame(): Triple<Int, Int, IntArray>? {
        val img = imageFile?.takeIf { it.isFile }?.let { ImageIO.read(it) } ?: return null
        return Triple(img.width, img.height, img.getRGB(0, 0, img.width, img.height, null, 0, img.width))
    }

    internal fun bitmap(): Bitmap? = frame()?.let { (w, h, px) -> Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888) }

    /** The current picture as a YUV_420_888 frame (grey: U and V are neutral). */
    internal fun yuvFrame(): StandInImageProxy? {
        val (w, h, px) = frame() ?: return null
        val y = ByteArray(w * h) { i -> px[i].let { ((it shr 16 and 255) * 299 + (it shr 8 and 255) * 587 + (it and 255) * 114) / 1000 }.toByte() }
        val cw = (w + 1) / 2
        val c = ByteArray(cw * ((h + 1) / 2)) { 128.toByte() }
        return StandInImageProxy(ImageFormat.YUV_420_888, w, h, listOf(Triple(y, w, 1), Triple(c, cw, 1), Triple(c.copyOf(), cw, 1)))
    }

    /** The picture file as a JPEG capture (one plane holding the file's bytes). */
    internal fun jpegFrame(): StandInImageProxy? {
        val file = imageFile?.takeIf { it.isFile } ?: return null
        val img = ImageIO.read(file) ?: return null
        return StandInImageProxy(ImageFormat.JPEG, img.width, img.height, listOf(Triple(file.readBytes(), 0, 1)))
    }
}

internal class StandInImageProxy(
    override val format: Int, override val width: Int, override val height: Int,
    private val data: List<Triple<ByteArray, Int, Int>>, private val onClose: () -> Unit = {}
) : ImageProxy {
    @Volatile private var closed = false
    var closeAction: () -> Unit = onClose
    override val imageInfo: ImageInfo = object : ImageInfo {
        // Rotation is always 0 here, whereas CameraX reports the rotation needed to turn the image
        // upright.
        override val rotationDegrees = 0
        override val timestamp = System.nanoTime()
    }
    override val planes: Array<ImageProxy.PlaneProxy> = data.map<Triple<ByteArray, Int, Int>, ImageProxy.PlaneProxy> { (bytes, row, pixel) ->
        object : ImageProxy.PlaneProxy {
            override val buffer: ByteBuffer get() = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
            override val rowStride = row
            override val pixelStride = pixel
        }
    }.toTypedArray()

    @ExperimentalGetImage override val image: Image = object : Image() {
        override fun getFormat() = this@StandInImageProxy.format
        override fun getWidth() = this@StandInImageProxy.width
        override fun getHeight() = this@StandInImageProxy.height
        override fun getTimestamp() = imageInfo.timestamp
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = this@StandInImageProxy.planes.map<ImageProxy.PlaneProxy, Plane> { p ->
            object : Plane() {
                override fun getRowStride() = p.rowStride
                override fun getPixelStride() = p.pixelStride
                override fun getBuffer(): ByteBuffer = p.buffer
            }
        }.toTypedArray()
        override fun close() = this@StandInImageProxy.close()
    }

    override fun toBitmap(): Bitmap = if (format == ImageFormat.JPEG) {
        val bytes = data[0].first
        android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } else {
        val y = data[0].first
        Bitmap.createBitmap(IntArray(width * height) { i -> (y[i].toInt() and 255).let { 0xFF000000.toInt() or (it shl 16) or (it shl 8) or it } }, width, height, Bitmap.Config.ARGB_8888)
    }

    override fun close() {
        if (closed) return
        closed = true
        closeAction()
    }
}
