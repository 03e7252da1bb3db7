/*
 * Shows a standby screen with a title, a vendor subtitle, a list of intro steps each marked done,
 * a footer holding one clickable link, and primary and secondary buttons. configure must run
 * first: it fills the lateinit strings and resources that updateContent and the private builders
 * read, and wires the buttons to the listener. updateContent then sets visibility, fills the step
 * list from the given intros or from defaults chosen by flags, and builds the footer, whose
 * placeholder becomes a clickable span that reports back through the listener.
 */
package com.garsavex.sdk.views.intro.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.garsavex.R
import com.garsavex.sdk.internal.ColoredClickableSpan
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.Intro
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.StandbyViewBinding
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.inflater
import com.garsavex.sdk.internal.widgets.ProgressItem
import java.util.Locale

internal class StandbyView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Receives the three user actions; the view calls it through a nullable listener, so clicks
    // made while none is set are dropped.
    internal interface StandbyViewListener {
        fun onLinkClick()
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

    val binding = StandbyViewBinding.inflate(inflater(), this)

    lateinit var viewDependencies: ViewDependencies
    lateinit var strings: LocalizedStrings
    lateinit var resourcesProvider: ResourcesProvider

    var listener: StandbyViewListener? = null

    // Stores the dependencies that later calls read, so it must be called before updateContent;
    // the title depends on isPOAOnlyFlow, and currentLocale is passed only to the primary button.
    fun configure(
        viewDependencies: ViewDependencies,
        strings: LocalizedStrings,
        resourcesProvider: ResourcesProvider,
        currentLocale: Locale,
        isPOAOnlyFlow: Boolean
    ) {
        this.viewDependencies = viewDependencies
        this.strings = strings
        this.resourcesProvider = resourcesProvider

        with(binding) {
            ViewCompat.setAccessibilityHeading(title, true)
            title.text = if (isPOAOnlyFlow) strings.standbyTitlePoaOnly() else strings.standbyTitle()
            footer.text = strings.standbyDescription()
            introTitle.text = strings.standbyIntroHeader()
            ViewCompat.setAccessibilityHeading(introTitle, true)
            cancel.configure(
                resourcesProvider,
                { listener?.onSecondaryClick() }
            )
            buttonContainer.configure(strings.standbyButtonText(), currentLocale)
            buttonContainer.setAction(true) { listener?.onPrimaryClick() }
        }
    }

    fun updateContent(
        intros: List<Intro>?,
        featureFlags: FeatureFlags,
        vendorName: String?,
        isPOAOnlyFlow: Boolean
    ) {
        // Hidden branding wins over the vendor name and also hides the footer, though
        // populateFooter still sets its text; with branding shown but a null or empty vendor name,
        // the subtitle keeps whatever visibility it had.
        if (featureFlags.hideBranding()) {
            binding.subTitleVendor.visibility = GONE
            binding.footer.visibility = GONE
        } else if (!vendorName.isNullOrEmpty()) {
            binding.subTitleVendor.visibility = VISIBLE
            binding.subTitleVendor.text =
                if (isPOAOnlyFlow) strings.standbyVendorPoaOnly(vendorName) else strings.standbyVendor(vendorName)
        }
        populateIntros(featureFlags, intros)
        populateFooter(featureFlags)
    }

    fun resetProgress() {
        binding.buttonContainer.resetProgress()
    }

    // Supplied intros replace the defaults entirely, so a non-null empty list leaves the container
    // empty. Clearing the container before adding keeps repeated calls from stacking items.
    private fun populateIntros(featureFlags: FeatureFlags, intros: List<Intro>?) {
        val defaultMessages = buildMessages(featureFlags)
        val messages = intros?.map { it.message() } ?: defaultMessages
        val views = messages.map {
            // each item is created while viewDependencies is the current one
            ViewDependencies.push(viewDependencies)
            // The finally block pops even if creating the item throws, so the pushed dependencies
            // are not left on the stack.
            try {
                ProgressItem(context).apply {
                    setText(it)
                    setProgress(ProgressItem.State.DONE)
                }
            } finally {
                ViewDependencies.pop()
            }
        }
        val container = findViewById<LinearLayout>(R.id.intro_message_container)
        container.removeAllViews()
        views.forEach {
            container.addView(it)
        }
    }

    // The short intro gives two messages; otherwise two fixed messages plus one final message
    // picked by two flags: both set gives the "both" text, only alternateIntroFlow the
    // alternate-flow text, only alternateFinalStep the alternate-step text, neither the plain
    // final text.
    private fun buildMessages(featureFlags: FeatureFlags): MutableList<CharSequence> {
        return if (featureFlags.shortIntro()) {
            mutableListOf(strings.standbyShortIntroFirst(), strings.standbyShortIntroSecond())
        } else {
            mutableListOf<CharSequence>().apply {
                add(strings.standbyIntroFirst())
                add(strings.standbyIntroSecond())
                if (featureFlags.alternateIntroFlow()) {
                    if (featureFlags.alternateFinalStep()) {
                        add(strings.standbyIntroFinalBoth())
                    } else {
                        add(strings.standbyIntroFinalAlternateFlow())
                    }
                } else {
                    if (featureFlags.alternateFinalStep()) {
                        add(strings.standbyIntroFinalAlternateStep())
                    } else {
                        add(strings.standbyIntroFinal())
                    }
                }
            }
        }
    }

    // Joins up to three sentences with single spaces: an optional notice, an optional terms
    // sentence (the extended one needs both terms flags), and the link sentence, always added with
    // the placeholder inside. With notice on and terms off, the result is the notice, a space,
    // then the link sentence.
    private fun populateFooter(featureFlags: FeatureFlags) {
        val links = mutableListOf<CharSequence>()
        if (featureFlags.showFooterNotice()) {
            links.add(strings.standbyFooterNotice())
        }

        when {
            (featureFlags.showFooterTerms() && featureFlags.extendedFooterTerms()) -> {
                strings.standbyFooterTermsExtended()
            }
            featureFlags.showFooterTerms() -> {
                strings.standbyFooterTerms()
            }
            else -> null
        }?.run {
            links.add(this)
        }

        links.add(strings.standbyFooterLinkSentence(PURE_LINK_PLACEHOLDER))

        val link = buildLinkText(
            links.joinToString(" ")
        )
        // The movement method delivers taps to the clickable span; the accessibility call lets
        // assistive services reach it too.
        ViewCompat.enableAccessibleClickableSpanSupport(binding.footer)
        binding.footer.text = link
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
    }

    // Only the first placeholder is replaced, and a localized sentence that drops it makes error
    // throw IllegalStateException. Example: with base "Read __LINK__ now" and link text "more",
    // index is 5, the result is "Read more now" and the span covers 5 until 9.
    private fun buildLinkText(linkBase: CharSequence): CharSequence {
        val index = linkBase.indexOf(PURE_LINK_PLACEHOLDER)

        if (index == -1) {
            // This should never happen.
            error("No link marker after substitution")
        }

        val string = strings.standbyFooterLinkText()

        val linkSpan = ColoredClickableSpan({ listener?.onLinkClick() }, resourcesProvider.palette().primaryColor())

        // replaces the marker with the clickable link text
        return SpannableStringBuilder(linkBase.substring(0 until index))
            .append(string)
            .append(linkBase.substring((index + PURE_LINK_PLACEHOLDER.length) until linkBase.length))
            .apply {
                setSpan(linkSpan, index, index + string.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
    }

    companion object {
        private const val PURE_LINK_PLACEHOLDER = "__LINK__"
    }
}
