/*
 * extract takes the process's root views, and extractViews turns each shown root into a Window at
 * its screen position. viewOf builds each window's tree, with skeletonsOf supplying every view's
 * shapes. One Counter per call collects counts and timings, which end up in Stats next to a
 * single-scene frame.
 */
package com.cyvazo.sdk.wireframe

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cyvazo.sdk.common.utils.extensions.rootViews
import com.cyvazo.sdk.wireframe.model.FrameData
import com.cyvazo.sdk.wireframe.model.Wireframe
import com.cyvazo.sdk.wireframe.model.Wireframe.Frame.Scene.Window
import com.cyvazo.sdk.wireframe.stats.Stats

/**
 * Captures the visible views of the app's windows as rounded shapes: backgrounds in their colour,
 * text lines in the text colour, images as grey blocks.
 */
object WireframeExtractor {

    private const val IMAGE_COLOR = 0xFFBDBDBD.toInt()

    fun extract(context: Context): FrameData {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // When the window list can't be read, the frame simply has no windows.
        return extractViews(context, windowManager.rootViews.orEmpty())
    }

    fun extractViews(context: Context, views: List<View>): FrameData {
        val counter = Counter()
        val start = System.nanoTime()
        val windows = views.filter { it.isShown && it.width > 0 && it.height > 0 }.map { root ->
            val location = IntArray(2).also { root.getLocationOnScreen(it) }
            Window(
                Rect(location[0], location[1], location[0] + root.width, location[1] + root.height),
                null,
                listOf(viewOf(root, Rect(0, 0, root.width, root.height), counter))
            )
        }
        val metrics = context.resources.displayMetrics
        val scene = Wireframe.Frame.Scene(
            System.currentTimeMillis(),
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels),
            windows
        )
        // Converts nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
        val total = (System.nanoTime() - start) / 1_000_000f
        return FrameData(
            Wireframe.Frame(listOf(scene)),
            Stats(total, counter.drawablesTime, counter.drawables, counter.textsTime, counter.texts, 0f, 0, 0)
        )
    }

    private fun viewOf(view: View, rect: Rect, counter: Counter): Window.View {
        val subviews = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }
                .filter { it.visibility == View.VISIBLE && it.width > 0 && it.height > 0 }
                .map { child ->
                    val left = child.left + child.translationX.toInt() - group.scrollX
                    val top = child.top + child.translationY.toInt() - group.scrollY
                    viewOf(child, Rect(left, top, left + child.width, top + child.height), counter)
                }
        }
        // Empty lists become null, so a leaf with no shapes stores nulls in the model.
        return Window.View(view.javaClass.simpleName, rect, skeletonsOf(view, counter).ifEmpty { null }, subviews?.ifEmpty { null })
    }

    private fun skeletonsOf(view: View, counter: Counter): List<Window.Skeleton> {
        val skeletons = ArrayList<Window.Skeleton>()
        var time = System.nanoTime()
        val box = Rect(0, 0, view.width, view.height)
        when (val background = view.background) {
            is ColorDrawable -> skeletons.add(Window.Skeleton(box, background.color, 0f))
            is GradientDrawable -> background.color?.defaultColor?.let {
                skeletons.add(Window.Skeleton(box, it, background.cornerRadius))
            }
        }
        // The padded content area; too much padding makes it empty, and then no image shape is
        // added.
        val content = Rect(view.paddingLeft, view.paddingTop, view.width - view.paddingRight, view.height - view.paddingBottom)
        if (view is ImageView && view.drawable != null && !content.isEmpty) {
            skeletons.add(Window.Skeleton(content, IMAGE_COLOR, 0f))
        }
        // Background and image shapes both count here; text timing starts separately below.
        counter.drawables += skeletons.size
        counter.drawablesTime += (System.nanoTime() - time) / 1_000_000f
        time = System.nanoTime()
        if (view is TextView && !view.text.isNullOrEmpty()) {
            val layout = view.layout
            val lines = layout?.lineCount ?: 0
            if (lines == 0) {
                // With no text layout yet, the whole content area becomes one pill whose radius is
                // half its height.
                skeletons.add(Window.Skeleton(content, view.currentTextColor, content.height() / 2f))
            }
            for (line in 0 until lines) {
                // Layout coordinates are relative to the text area, so padding is added. lines > 0
                // implies a layout, so !! holds. A 40 px line gets radius 20.
                val top = content.top + layout!!.getLineTop(line)
                val bottom = content.top + layout.getLineBottom(line)
                val left = content.left + layout.getLineLeft(line).toInt()
                val right = content.left + layout.getLineRight(line).toInt()
                skeletons.add(Window.Skeleton(Rect(left, top, right, bottom), view.currentTextColor, (bottom - top) / 2f))
            }
            // Counts text views, not lines.
            counter.texts++
            counter.textsTime += (System.nanoTime() - time) / 1_000_000f
        }
        return skeletons
    }

    /**
     * Totals for one extract call across the whole tree.
     */
    private class Counter {
        var drawables = 0
        var drawablesTime = 0f
        var texts = 0
        var textsTime = 0f
    }
}
