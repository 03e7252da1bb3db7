/*
 * Draws a horizontal row of step icons joined by thin coloured spacers, marking progress through a
 * numbered sequence. The step count (default 4) and current index (default 0) come from XML
 * attributes. setSteps rebuilds the row from scratch, so it can be called again at any time. Each
 * icon's image level tells apart steps before, at and after the current index.
 */
package com.garsavex.sdk.internal.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.garsavex.R
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies

internal class StepIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val margin: Int
    private val spacerWidth: Int
    private val spacerHeight: Int
    private val indicatorStyle: ResourcesProvider

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        showDividers = SHOW_DIVIDER_NONE
        // Attributes are read only when inflated from XML; code-created instances use the defaults
        // below.
        val attr = if (attrs != null) resources.obtainAttributes(attrs, R.styleable.vrffStepIndicator) else null
        val steps = attr?.getInteger(R.styleable.vrffStepIndicator_vrff_step_count, 4) ?: 4
        val currentStep = attr?.getInteger(R.styleable.vrffStepIndicator_vrff_step_index, 0) ?: 0
        indicatorStyle = ResourcesProvider(context, ViewDependencies.Companion.current())
        margin = resources.getDimensionPixelSize(R.dimen.vrff_margin_l)
        spacerHeight = resources.getDimensionPixelSize(R.dimen.vrff_step_spacer_height)
        spacerWidth = resources.getDimensionPixelSize(R.dimen.vrff_step_spacer_width)
        // Must run after margin, the spacer sizes and indicatorStyle are assigned, because addStep
        // and addDivider read them.
        setSteps(currentStep, steps)
        attr?.recycle()
    }

    private fun addStep(level: Int) {
        // Each icon is a square, margin pixels on each side.
        val layoutParams = LinearLayout.LayoutParams(margin, margin)
        layoutParams.gravity = Gravity.CENTER_VERTICAL

        val drawable = when (level) {
            // Steps after the current one use the packaged drawable; earlier and current steps use
            // the drawable from indicatorStyle.
            2 -> resources.getDrawable(R.drawable.vrff_step_indicator)
            else -> indicatorStyle.stepIndicatorDrawable()
        }
        val imageView = ImageView(context)
        imageView.setImageDrawable(drawable)
        // The level picks which state of the drawable is shown: 0 before, 1 at, 2 after the
        // current step.
        imageView.setImageLevel(level)
        addView(imageView, layoutParams)
    }

    private fun addDivider(@ColorInt color: Int) {
        val layoutParams = LinearLayout.LayoutParams(spacerWidth, spacerHeight)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        val view = view(color)
        addView(view, layoutParams)
    }

    private fun view(@ColorInt color: Int): View {
        val view = View(context)
        view.background = ColorDrawable(color)
        return view
    }

    fun setSteps(currentStep: Int, totalSteps: Int) {
        // Clearing first lets repeated calls replace the row instead of appending to it.
        removeAllViews()
        for (step in 0 until totalSteps) {
            addStep(when {
                step < currentStep -> {
                    0
                }

                step > currentStep -> {
                    2
                }

                else -> {
                    1
                }
            })
            // Spacers go only between icons, so n steps give 2n-1 children. For example,
            // currentStep 1 and totalSteps 3 yield: icon level 0, accent spacer, icon level 1,
            // separator-colour spacer, icon level 2.
            if (step < totalSteps - 1) {
                // A currentStep at or past totalSteps makes every icon level 0 and every spacer
                // accent-coloured. A negative one makes every icon level 2.
                addDivider(if (step < currentStep) {
                    indicatorStyle.palette().accentColor()
                } else {
                    resources.getColor(R.color.vrffDocument_selection_sepparator)
                })
            }
        }
    }
}
