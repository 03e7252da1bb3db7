/*
 * Builds the consent screen inside a ScrollView, choosing a compact or full layout from the theme.
 * render attaches the given dependencies to the shared ViewDependencies.scope, and both bind
 * methods read strings and schedulers from that scope before it is released. Body text is built in
 * two ways: compact HTML paragraphs, whose anchor spans are swapped for ConsentLinkSpan, and
 * full-layout plain text with one bold range and an optional clickable privacy-policy range. Every
 * button and link click is routed to the optional Listener. The consent image is decoded on a
 * background scheduler and set on the UI scheduler.
 */
package com.garsavex.sdk.views.intro.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.garsavex.sdk.internal.ColoredClickableSpan
import com.garsavex.sdk.internal.ConfigStore
import com.garsavex.sdk.internal.ConsentCompactBinding
import com.garsavex.sdk.internal.ConsentFullBinding
import com.garsavex.sdk.internal.InflaterProvider
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies
import java.util.Locale

@Suppress("TooManyFunctions")
internal class ConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    companion object Companion {

        /**
         * Wraps each localized paragraph in <p> tags so HtmlCompat.fromHtml keeps them as separate
         * paragraphs. The second paragraph quotes the compact accept button label, so the text
         * names the same button the user sees.
         */
        private fun buildParagraphs(strings: LocalizedStrings): List<CharSequence> {
            val link = buildPrivacyLink(strings)
            val acceptText = strings.compactAcceptLabel().toString()
            return listOf(
                "<p>${strings.paragraphOne(link)}</p>",
                "<p>${strings.paragraphTwo(acceptText)}</p>"
            )
        }

        /**
         * The href is not a web address but the marker that ConsentLinkSpan.onClick checks to fire
         * onPrivacyPolicyClick.
         */
        private fun buildPrivacyLink(strings: LocalizedStrings): String {
            return "<a href=\"@privacy_policy\">${strings.privacyPolicyText()}</a>"
        }
    }

    interface Listener {
        fun onPrimaryClick()
        fun onSecondaryClick()
        fun onPrivacyPolicyClick()
    }

    /**
     * Read each time a click happens, so it may be set after render. While it is null, clicks do
     * nothing.
     */
    var listener: Listener? = null

    /**
     * Compact layout: image, heading title, HTML-built body with a clickable privacy link, and
     * accept and decline buttons.
     */
    private fun bindAcceptLayout(res: ResourcesProvider, currentLocale: Locale) {
        val strings = ViewDependencies.scope.strings()
        val binding = ConsentCompactBinding.inflate(InflaterProvider.inflater(this), this)
        loadConsentImage(binding.consentImage, res)
        binding.title.text = strings.compactTitle()
        ViewCompat.setAccessibilityHeading(binding.title, true)
        binding.body.text = buildSpannedText(strings, res)
        // LinkMovementMethod is needed for the ConsentLinkSpan inside the body to receive taps.
        binding.body.movementMethod = LinkMovementMethod.getInstance()
        binding.acceptButton.setText(strings.compactAcceptLabel(), currentLocale)
        binding.acceptButton.setOnClick { listener?.onPrimaryClick() }
        binding.declineButton.setText(strings.compactDeclineLabel(), currentLocale)
        binding.declineButton.setOnClick { listener?.onSecondaryClick() }
    }

    /**
     * Full layout: background color, image, two heading and body pairs, and a separate
     * privacy-link line built from the "__LINK__" string.
     */
    private fun bindConsentLayout(res: ResourcesProvider, currentLocale: Locale) {
        val strings = ViewDependencies.scope.strings()
        val binding = ConsentFullBinding.inflate(InflaterProvider.inflater(this), this)
        binding.root.setBackgroundColor(res.theme().backgroundColor())
        loadConsentImage(binding.consentImage, res)
        binding.title.text = strings.title()
        binding.body.text = buildStyledText(strings.body(), strings, res)
        binding.acceptButton.setText(strings.consentAcceptText(), currentLocale)
        binding.acceptButton.setOnClick { listener?.onPrimaryClick() }
        binding.declineButton.setText(strings.consentDeclineText(), currentLocale)
        binding.declineButton.setOnClick { listener?.onSecondaryClick() }
        binding.heading1.text = strings.firstHeading()
        binding.text1.text = strings.firstBody()
        binding.heading2.text = strings.secondHeading()
        binding.text2.text = strings.secondBody()
        // The "__LINK__" token in that string is replaced with the privacy-policy text, and that
        // range becomes a ColoredClickableSpan.
        binding.privacyLink.text = buildStyledText(
            strings.getString("__LINK__").toString(), strings, res, addLink = true
        )
        binding.privacyLink.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun loadConsentImage(consentImage: ImageView, res: ResourcesProvider) {
        // The schedulers are fetched from the scope synchronously, during render. The background
        // and UI tasks use this captured reference after the scope has been released.
        val schedulers = ViewDependencies.scope.schedulers()
        schedulers.background().execute {
            loadImageInBackground(res, schedulers, consentImage)
        }
    }

    private fun loadImageInBackground(res: ResourcesProvider, schedulers: ConfigStore, consentImage: ImageView) {
        val drawable = res.consentImage()
        // The drawable is loaded off the main thread, but the ImageView must be updated on the UI
        // thread, so the result is posted back through schedulers.ui().
        schedulers.ui().execute {
            applyDrawable(consentImage, drawable)
        }
    }

    private fun applyDrawable(consentImage: ImageView, drawable: Drawable) {
        consentImage.setImageDrawable(drawable)
    }

    /**
     * Concatenates the parsed paragraphs, then replaces every URLSpan from the anchors with a
     * ConsentLinkSpan. Taps then go to the listener instead of opening a URL.
     */
    private fun buildSpannedText(strings: LocalizedStrings, res: ResourcesProvider): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val paragraphs = buildParagraphs(strings)
        for (paragraph in paragraphs) {
            val spanned = HtmlCompat.fromHtml(paragraph.toString(), 0)
            builder.append(spanned)
        }
        for (span in builder.getSpans(0, builder.length, URLSpan::class.java)) {
            replaceUrlSpan(builder, span, res)
        }
        return builder
    }

    /**
     * The new span keeps the old span's start, end and flags, so the linked text range and its
     * behaviour at the edges stay the same. Only the click and draw handling change.
     */
    private fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan, res: ResourcesProvider) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        builder.removeSpan(span)
        val url = span.url
        builder.setSpan(ConsentLinkSpan(url, res), start, end, flags)
    }

    private fun buildStyledText(
        from: CharSequence,
        strings: LocalizedStrings,
        res: ResourcesProvider,
        addLink: Boolean = false
    ): CharSequence {
        // The bold range is measured on the raw text and then mapped onto the text with the tags
        // removed. For "Read <b>terms</b> now", start is 5 and "</b>" sits at 13. Subtracting the
        // three characters of "<b>" gives end 10, and "terms" spans 5 to 10 in "Read terms now".
        val start = from.indexOf("<b>")
        val end = from.indexOf("</b>") - 3
        var str = from.toString().replace("<b>", "").replace("</b>", "")
        // The token is matched case-insensitively. This runs after the tags are removed, so the
        // bold indices above do not account for the inserted text.
        if (addLink) {
            str = str.replace("__LINK__", strings.privacyPolicyText().toString(), ignoreCase = true)
        }
        val spannable = SpannableString(str)
        spannable.setSpan(
            ForegroundColorSpan(res.theme().textColor()),
            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        if (addLink) {
            val linkSpan = ColoredClickableSpan(
                listener = { listener?.onPrivacyPolicyClick() },
                color = res.theme().linkColor()
            )
            // Both ends are found with the same indexOf. The range covers only the first
            // occurrence of the privacy text and runs for its length.
            val linkStart = str.indexOf(strings.privacyPolicyText().toString())
            val linkEnd = str.indexOf(strings.privacyPolicyText().toString())
            spannable.setSpan(
                linkSpan,
                linkStart,
                linkEnd + strings.privacyPolicyText().toString().length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spannable
    }

    /**
     * The dependencies must be attached before binding, because both bind methods read strings,
     * and the image loader reads schedulers, from ViewDependencies.scope.
     */
    internal fun render(
        viewDependencies: ViewDependencies,
        res: ResourcesProvider,
        currentLocale: Locale
    ) {
        val scope = ViewDependencies.scope
        scope.attach(viewDependencies)
        // The finally block releases the scope even if inflating or binding throws, so the
        // attachment never outlives this call.
        try {
            if (res.theme().layout().isCompact) {
                bindAcceptLayout(res, currentLocale)
            } else {
                bindConsentLayout(res, currentLocale)
            }
        } finally {
            ViewDependencies.scope.release()
        }
    }

    inner class ConsentLinkSpan(
        private val url: String,
        private val resources: ResourcesProvider
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (url == "@privacy_policy") {
                listener?.onPrivacyPolicyClick()
            }
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = resources.theme().linkColor()
        }
    }
}
