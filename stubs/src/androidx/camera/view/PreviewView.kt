// Stand-in for CameraX's preview view (camera-view: androidx.camera.view.PreviewView): shows the
// picture the stand-in camera sees.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }
    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    private val picture = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    var implementationMode = ImplementationMode.PERFORMANCE
    var scaleType = ScaleType.FILL_CENTER
        set(value) {
            field = value
            // START and END variants are centred here; CameraX aligns the preview to the view's
            // start or end edge.
            picture.scaleType = if (value.name.startsWith("FIT")) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        }

    init {
        setBackgroundColor(Color.BLACK)
        addView(picture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val surfaceProvider = Preview.SurfaceProvider { request -> post { picture.setImageBitmap(request.bitmap) } }
}
