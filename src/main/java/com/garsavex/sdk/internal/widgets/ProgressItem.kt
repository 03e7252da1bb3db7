package com.garsavex.sdk.internal.widgets

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.garsavex.R
import com.garsavex.sdk.internal.ResourceHelper
import com.garsavex.sdk.internal.ViewDependencies

/** One line of the intro list: a bullet that shows the step's state, then its text. */
internal class ProgressItem(context: Context) : LinearLayout(context) {

    enum class State { DONE }

    private val branding = ViewDependencies.current().sessionConfig.branding
    private val icon = ImageView(context)
    private val text = TextView(context).apply { setTextColor(branding.secondaryTextColor) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val margin = ResourceHelper.dimen(context, R.dimen.vrff_margin_l)
        setPadding(0, margin / 2, 0, margin / 2)
        addView(icon, LayoutParams(margin, margin).apply { marginEnd = margin / 2 })
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setText(value: CharSequence) {
        text.text = value
    }

    fun setProgress(state: State) {
        icon.setImageDrawable(when (state) {
            State.DONE -> ContextCompat.getDrawable(context, branding.bulletPoint)?.mutate()?.also {
                DrawableCompat.setTint(it, branding.themeColor)
            }
        })
    }
}
