package com.cyvazo.sdk.wireframe.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.cyvazo.sdk.wireframe.DrawShape
import com.cyvazo.sdk.wireframe.ViewFlattener
import com.cyvazo.sdk.wireframe.model.Wireframe

/**
 * Wireframe testing drawer
 *
 * Draws flattened shapes onto a canvas backed by a Bitmap.
 *
 * Please do not use this, it is only as temporary solution before new wireframe
 */
@Deprecated("Please do not use this, it is only as temporary solution before new wireframe")
object WireframeDrawer {

    fun draw(scene: Wireframe.Frame.Scene): Bitmap {
        // Sized to the scene rect. Bitmap.createBitmap throws if the width or height is zero or
        // less.
        val bitmap = Bitmap.createBitmap(
            scene.rect.width(),
            scene.rect.height(),
            Bitmap.Config.ARGB_8888
        )

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val canvas = Canvas(bitmap)

        val windowsOffsetX = scene.rect.left.toFloat()
        val windowsOffsetY = scene.rect.top.toFloat()

        /////////////////// Flattening

        // List of shapes
        val shapes = ArrayList<DrawShape>(200)
        for (window in scene.windows) {
            window.skeletons?.let {
                // Uses a scale of 1, so shapes keep the window's own sizes.
                ViewFlattener.flattenSkeletons(1f, it, shapes)
            }
            window.subviews?.let {
                ViewFlattener.flattenViews(it, window.rect, 1f, shapes)
            }
        }

        /////////////////// Translating shapes by the scene offset
        for (shape in shapes) {
            // Moves every shape by the scene rect's left and top, which were read before
            // flattening.
            shape.rect.offset(windowsOffsetX, windowsOffsetY)
        }

        /////////////////// Drawing
        paint.style = Paint.Style.FILL
        // Drawing on a canvas
        for (shape in shapes) {
            val rect = shape.rect
            // Only Rounded shapes are drawn. Any other DrawShape kind is passed over.
            when (shape) {
                is DrawShape.Rounded -> {
                    paint.color = shape.color
                    // A zero radius takes the cheaper plain drawRect.
                    if (shape.radius == 0f) {
                        canvas.drawRect(rect, paint)
                    } else {
                        canvas.drawRoundRect(rect, shape.radius, shape.radius, paint)
                    }

                }
            }
        }

        return bitmap
    }

}
