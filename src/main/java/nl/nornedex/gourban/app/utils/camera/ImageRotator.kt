/*
 * Prepares a camera picture for use: decodes it, reads its EXIF orientation, rotates the pixels
 * when needed and writes the result as a JPEG.
 */
package nl.nornedex.gourban.app.utils.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

object ImageRotator {
    /**
     * Turns the picture in source upright by its EXIF orientation and stores it as JPEG in target
     * (which may be source itself). An unreadable picture is left as it is.
     */
    fun prepareAndStoreImageFile(context: Context, source: File, target: File): File {
        // If the file cannot be decoded, source is returned unchanged and target is not written.
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return source
        // Flip and transpose orientations fall to 0 degrees, as a missing tag does, and are
        // written unrotated.
        val degrees = when (ExifInterface(source.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val upright = if (degrees == 0f) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        // The whole bitmap is decoded before the output stream opens, which is why target may be
        // the source file itself. The quality is 90 on the 0 to 100 scale.
        target.outputStream().use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return target
    }
}
