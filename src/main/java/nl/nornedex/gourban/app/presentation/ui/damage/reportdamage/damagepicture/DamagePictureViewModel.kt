/*
 * Holds the damage photo and compresses it inside runAsync. It exposes Compose state for the file,
 * a loading flag and a done flag, all of which the screen observes.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.File
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class DamagePictureViewModel : BaseViewModel() {

    val imageCompressed = mutableStateOf(false)
    var picture: MutableState<File?> = mutableStateOf<File?>(null)
    val acceptPictureLoading = mutableStateOf(false)

    fun compressImage(context: Context) {
        runAsync {
            acceptPictureLoading.value = true
            // When picture is null it stays null, but imageCompressed is still set. Otherwise the
            // file is replaced by Compressor's output for 1280 by 720 at quality 40.
            picture.value = picture.value?.let {
                Compressor.compress(context, it) {
                    resolution(1280, 720)
                    quality(40)
                }
            }
            imageCompressed.value = true
            acceptPictureLoading.value = false
        }
    }
}
