package com.garsavex.sdk.internal.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.garsavex.R
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies
import java.util.Locale

/**
 * Text button styled by the session's Branding; one with a background from its layout keeps it
 * and shows the theme colour as text (the secondary look).
 */
internal class ActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        val branding = ViewDependencies.current().sessionConfig.branding
        val density = resources.displayMetrics.density
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        minHeight = (branding.buttonHeight * density).toInt()
        if (background == null) {
            background = GradientDrawable().apply {
                setColor(branding.primaryButtonBackgroundColor)
                cornerRadius = branding.buttonCornerRadius * density
            }
            setTextColor(Color.WHITE)
        } else {
            setTextColor(branding.themeColor)
        }
    }

    fun setText(text: CharSequence, locale: Locale) {
        textLocale = locale
        this.text = text
    }

    fun setOnClick(action: () -> Unit) = setOnClickListener { action() }
}

/** The primary button of a screen; shows a spinner in its place from the tap until reset. */
internal class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val button = ActionButton(context)
    private val progress = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun configure(text: CharSequence, locale: Locale) = button.setText(text, locale)

    fun setAction(enabled: Boolean, action: () -> Unit) {
        button.isEnabled = enabled
        button.setOnClick {
            button.isEnabled = false
            progress.visibility = VISIBLE
            action()
        }
    }

    fun resetProgress() {
        progress.visibility = GONE
        button.isEnabled = true
    }
}

/** Close icon that cancels the flow. */
internal class CancelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    private val strings = ViewDependencies.strings()

    fun configure(resourcesProvider: ResourcesProvider, onClick: () -> Unit) {
        setImageDrawable(resourcesProvider.drawable(R.drawable.vrff_ic_close)?.also {
            DrawableCompat.setTint(it, resourcesProvider.palette().primaryColor())
        })
        contentDescription = strings.closeButtonDescription()
        setOnClickListener { onClick() }
    }
}

/** Spinner in the theme colour. */
internal class LoadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    fun setResourcesProvider(resourcesProvider: ResourcesProvider) {
        indeterminateTintList = ColorStateList.valueOf(resourcesProvider.palette().primaryColor())
    }
}
