/*
 * A vertical panel with padding and a background color, holding a close button and a WebView for a
 * terms-of-service page. The WebView is created on the first loadTermsUrl call and reused for
 * later URLs. Close taps are forwarded to the optional CloseListener. hideAnimated and
 * showAnimated slide and fade the panel unless the resources provider reports reduced motion, in
 * which case they only switch visibility.
 */
package com.garsavex.sdk.views.intro.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.garsavex.R
import com.garsavex.sdk.internal.InflaterProvider
import com.garsavex.sdk.internal.InternalWebViewBinding
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourceHelper
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.SimpleAnimatorListener

@Suppress("TooManyFunctions")
internal class InternalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding = InternalWebViewBinding.inflate(InflaterProvider.inflater(this), this)
    private var webView: WebView? = null
    /**
     * Stays null until a caller sets it. While null, close taps are ignored.
     */
    var listener: CloseListener? = null

    init {
        orientation = VERTICAL
        val margin = ResourceHelper.dimen(context, R.dimen.vrff_margin_l)
        setPadding(margin, margin, margin, margin)
        setBackgroundColor(ResourceHelper.color(context, R.color.vrffWhite))
    }

    fun bindCloseButton(strings: LocalizedStrings) {
        binding.closeButton.apply {
            contentDescription = strings.closeDescription()
            setOnClickListener { onCloseClicked() }
        }
    }

    private fun onCloseClicked() {
        listener?.onClose()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadTermsUrl(tosUrl: String) {
        // The WebView is created and added only once. Later calls reuse the same instance and load
        // the new URL into it, replacing the page.
        if (webView == null) {
            val view = WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = WebViewClient()
            }
            webView = view
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        webView?.loadUrl(tosUrl)
    }

    internal fun hideAnimated(resourcesProvider: ResourcesProvider) {
        if (resourcesProvider.isReduceMotion()) {
            visibility = View.GONE
        } else {
            // Slides the panel down by its own height while fading it out. It becomes GONE only
            // when the animation ends, so it stays visible during the slide.
            animate()
                .translationY(height.toFloat())
                .alpha(0.0f)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        visibility = View.GONE
                    }
                })
        }
    }

    internal fun showAnimated(resourcesProvider: ResourcesProvider) {
        if (resourcesProvider.isReduceMotion()) {
            visibility = View.VISIBLE
        } else {
            // Becomes VISIBLE when the animation starts, so the slide back up and the fade-in can
            // be seen. With reduced motion, only visibility changes and the translation and alpha
            // are left as they were.
            animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator?) {
                        visibility = View.VISIBLE
                    }
                })
        }
    }

    interface CloseListener {
        fun onClose()
    }
}
