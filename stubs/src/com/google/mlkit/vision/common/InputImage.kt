// Stand-in for the ML Kit input image (vision-common: com.google.mlkit.vision.common.InputImage):
// keeps the image's luminance for the barcode stand-in.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

class InputImage private constructor(val width: Int, val height: Int, val rotationDegrees: Int, val format: Int, private val source: () -> LuminanceSource) {
    internal fun luminance(): LuminanceSource = source()

    companion object {
        const val IMAGE_FORMAT_BITMAP = -1
        const val IMAGE_FORMAT_NV21 = ImageFormat.NV21
        const val IMAGE_FORMAT_YV12 = ImageFormat.YV12
        const val IMAGE_FORMAT_YUV_420_888 = ImageFormat.YUV_420_888

        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap.width, bitmap.height, rotationDegrees, IMAGE_FORMAT_BITMAP) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        }

        /** YUV images are read from their Y plane; JPEG images are decoded. */
        @JvmStatic fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.duplicate().get(it) }
            return if (image.format == ImageFormat.JPEG) fromJpeg(bytes, rotationDegrees)
            else InputImage(image.width, image.height, rotationDegrees, image.format) {
                PlanarYUVLuminanceSource(bytes, plane.rowStride, bytes.size / plane.rowStride, 0, 0, image.width, image.height, false)
            }
        }

        // Any format is read as a width-wide luminance plane here; ML Kit accepts only NV21 or
        // YV12.
        @JvmStatic fun fromByteArray(byteArray: ByteArray, width: Int, height: Int, rotationDegrees: Int, format: Int) =
            InputImage(width, height, rotationDegrees, format) { PlanarYUVLuminanceSource(byteArray, width, height, 0, 0, width, height, false) }

        private fun fromJpeg(bytes: ByteArray, rotationDegrees: Int): InputImage {
            // ImageIO exists on a desktop JVM but not on Android, so JPEG images decode only in a
            // JVM test run; ML Kit handles them on a device.
            val img = ImageIO.read(ByteArrayInputStream(bytes))
            return InputImage(img.width, img.height, rotationDegrees, ImageFormat.JPEG) {
                RGBLuminanceSource(img.width, img.height, img.getRGB(0, 0, img.width, img.height, null, 0, img.width))
            }
        }
    }
}
