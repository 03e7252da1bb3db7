/*
 * Small shared pieces for the views: a coloured clickable span, a no-op animator listener, and
 * thin wrappers over resources, logging and inflation, the last reached through View.inflater().
 */
package com.garsavex.sdk.internal

import android.animation.Animator
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import java.util.logging.Logger

internal class ColoredClickableSpan(private val listener: () -> Unit, @ColorInt private val color: Int) : ClickableSpan() {
    /**
     * The clicked widget is ignored; only the listener runs.
     */
    override fun onClick(widget: View) = listener()

    override fun updateDrawState(ds: TextPaint) {
        // super applies the link colour and underline; the colour is then replaced, which keeps
        // the underline.
        super.updateDrawState(ds)
        ds.color = color
    }
}

/**
 * No-op bodies so that subclasses override only the animation events they need.
 */
internal open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}

internal object ResourceHelper {
    /**
     * Rounded to whole pixels.
     */
    fun dimen(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

    @ColorInt
    fun color(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}

internal object LoggerFactory {
    fun create(tag: String): Logger = Logger.getLogger(tag)
}

internal object InflaterProvider {
    fun inflater(view: View): LayoutInflater = LayoutInflater.from(view.context)
}

/**
 * Inflaters come from the view's context, so they follow its theme.
 */
internal fun View.inflater(): LayoutInflater = InflaterProvider.inflater(this)
