/*
 * Draws a frame whose four corners are filled with color while the rounded interior is cleared to
 * transparent, with child views drawn on top.
 */
package com.garsavex.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.ColorInt

internal class CornerFrame @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    @ColorInt
    var color = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The hardware layer gives the view its own buffer, so the CLEAR drawing below erases within
     * this view's layer.
     */
    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context, @ColorInt color: Int) : this(context) {
        this.color = color
    }

    /**
     * Fills the canvas with color, then clears a rounded rectangle of radius 32 pixels over the
     * full bounds, leaving color only outside its curves; the default 0 is transparent.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val radius = 32f
        canvas.drawColor(color)
        val paint = Paint()
        paint.color = 0xFFFFFF
        paint.alpha = 0
        paint.isAntiAlias = true
        paint.color = Color.TRANSPARENT
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())

        canvas.drawRoundRect(rect, radius, radius, paint)
        super.dispatchDraw(canvas)
    }
}
