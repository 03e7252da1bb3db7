/*
 * Skeleton rects are view-relative, so each view's origin is accumulated down the tree and added
 * before scaling. The caller owns shapes, which is only ever appended to.
 */
package com.cyvazo.sdk.wireframe

import android.graphics.Rect
import android.graphics.RectF
import com.cyvazo.sdk.wireframe.model.Wireframe.Frame.Scene.Window

/**
 * Turns the view tree of a window into a flat list of shapes in window coordinates, parents
 * before children.
 */
object ViewFlattener {

    fun flattenSkeletons(scale: Float, skeletons: List<Window.Skeleton>, shapes: MutableList<DrawShape>) {
        // Top-level skeletons are already in window coordinates, so they get a zero offset.
        flattenSkeletons(skeletons, 0, 0, scale, shapes)
    }

    fun flattenViews(views: List<Window.View>, parentRect: Rect, scale: Float, shapes: MutableList<DrawShape>) {
        for (view in views) {
            // Offsets add up unscaled: a view at (10,20) under a parent at (100,0) lands at
            // (110,20).
            val rect = Rect(view.rect).apply { offset(parentRect.left, parentRect.top) }
            view.skeletons?.let { flattenSkeletons(it, rect.left, rect.top, scale, shapes) }
            view.subviews?.let { flattenViews(it, rect, scale, shapes) }
        }
    }

    private fun flattenSkeletons(skeletons: List<Window.Skeleton>, dx: Int, dy: Int, scale: Float, shapes: MutableList<DrawShape>) {
        for (skeleton in skeletons) {
            val r = skeleton.rect
            shapes.add(
                DrawShape.Rounded(
                    RectF((r.left + dx) * scale, (r.top + dy) * scale, (r.right + dx) * scale, (r.bottom + dy) * scale),
                    skeleton.color,
                    skeleton.radius * scale
                )
            )
        }
    }
}
