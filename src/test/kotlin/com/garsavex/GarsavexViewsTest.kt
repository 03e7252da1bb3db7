/*
 * Renders the SDK's views and checks their text, spans, click routing, animations and drawing.
 * sdkDeps gives each view its strings, session config, a ConfigStore and FeatureFlags, some of
 * them through a ResourcesProvider. Views created from only a Context, such as the toolbar and the
 * step indicator, take these from the ViewDependencies stack instead. That is why some tests push
 * dependencies before building a view, and why popAll empties the stack after each test. Clicks
 * from every listener are appended to clicks, so a single list shows their order.
 */
package com.garsavex

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garsavex.sdk.internal.ColoredClickableSpan
import com.garsavex.sdk.internal.ConfigStore
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.Intro
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.SessionConfig
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.widgets.StepIndicator
import com.garsavex.sdk.views.inflow.view.InflowFeedbackLoadingView
import com.garsavex.sdk.views.intro.ui.ConsentView
import com.garsavex.sdk.views.intro.ui.InternalWebView
import com.garsavex.sdk.views.intro.ui.StandbyView
import com.garsavex.views.CornerFrame
import com.garsavex.views.GarsavexToolbar
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Builds one dependency set with a fixed session URL. The ConfigStore's executor runs each task at
 * once on the calling thread, so the store's work finishes before the call that queued it returns.
 */
internal fun sdkDeps(branding: Branding = Branding.Builder().build(), flags: FeatureFlags = FeatureFlags()) =
    ViewDependencies(
        LocalizedStrings(), SessionConfig("http://127.0.0.1/s/t", Configuration.Builder().branding(branding).build()),
        ConfigStore(branding, Executor { it.run() }), flags
    )

/** G3-G9: the SDK's views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarsavexViewsTest {

    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    private val clicks = mutableListOf<String>()

    @After
    fun popAll() = repeat(4) { ViewDependencies.pop() }

    // Returns every span of any type over the whole text; callers filter the result by class.
    private fun spans(view: TextView) = (view.text as Spanned).let { it.getSpans(0, it.length, Any::class.java).toList() }

    // Sets the listener first, then renders with dependencies built from the given branding and
    // with English strings.
    private fun consent(branding: Branding) = ConsentView(ctx).apply {
        listener = object : ConsentView.Listener {
            override fun onPrimaryClick() { clicks += "accept" }
            override fun onSecondaryClick() { clicks += "decline" }
            override fun onPrivacyPolicyClick() { clicks += "privacy" }
        }
        val deps = sdkDeps(branding)
        render(deps, ResourcesProvider(ctx, deps), Locale.ENGLISH)
    }

    @Test
    fun g3ConsentFullAndCompact() {
        val full = consent(Branding.Builder().primaryTextColor(Color.RED).build())
        val body = full.findViewById<TextView>(R.id.body)
        assertEquals("We need your consent to process your biometric data for this identity check.", body.text.toString())
        // "We need your consent to " is 24 characters long, so a bold span starting at 24 begins
        // at "process".
        val bold = spans(body).filterIsInstance<StyleSpan>().single { it.style == Typeface.BOLD }
        assertEquals(24, (body.text as Spanned).getSpanStart(bold))
        val privacy = full.findViewById<TextView>(R.id.privacy_link)
        assertEquals("Your rights: read our privacy policy to learn more.", privacy.text.toString())
        spans(privacy).filterIsInstance<ColoredClickableSpan>().single().onClick(privacy)
        full.findViewById<View>(R.id.accept_button).performClick()
        // The image is set only after the queued main-looper work runs, so the drawable is null
        // before the idle and non-null after it.
        assertNull(full.findViewById<ImageView>(R.id.consent_image).drawable)
        shadowOf(getMainLooper()).idle()
        assertNotNull(full.findViewById<ImageView>(R.id.consent_image).drawable)

        // The compact flag in advancedConfigurations switches to a layout in which the privacy
        // link is a ClickableSpan inside the body.
        val compact = consent(Branding.Builder().advancedConfigurations(mapOf(ResourcesProvider.COMPACT_KEY to true)).build())
        val compactBody = compact.findViewById<TextView>(R.id.body)
        spans(compactBody).filterIsInstance<ClickableSpan>().single().onClick(compactBody)
        compact.findViewById<View>(R.id.decline_button).performClick()
        // Privacy and accept come from the full view, then privacy and decline from the compact
        // one.
        assertEquals(listOf("privacy", "accept", "privacy", "decline"), clicks)
    }

    @Test
    fun g4StandbyIntrosFooterAndButtons() {
        val flags = FeatureFlags(alternateIntroFlow = true, showFooterTerms = true)
        val deps = sdkDeps(flags = flags)
        // Pushed before the view is created; popAll removes it after the test.
        ViewDependencies.push(deps)
        val view = StandbyView(ctx)
        view.listener = object : StandbyView.StandbyViewListener {
            override fun onLinkClick() { clicks += "link" }
            override fun onPrimaryClick() { clicks += "start" }
            override fun onSecondaryClick() { clicks += "cancel" }
        }
        view.configure(deps, deps.strings, ResourcesProvider(ctx, deps), Locale.ENGLISH, false)
        // A null intro list with alternateIntroFlow set yields three intro rows, and the vendor
        // name goes into the subtitle after "Requested by".
        view.updateContent(null, flags, "Acme", false)
        val container = view.findViewById<LinearLayout>(R.id.intro_message_container)
        assertEquals(3, container.childCount)
        assertEquals("Requested by Acme", view.binding.subTitleVendor.text.toString())
        val footer = view.binding.footer
        assertEquals("By continuing you accept the terms. See the terms and privacy notice.", footer.text.toString())
        // The footer's only ColoredClickableSpan calls onLinkClick.
        spans(footer).filterIsInstance<ColoredClickableSpan>().single().onClick(footer)
        view.binding.buttonContainer.getChildAt(0).performClick()
        view.binding.cancel.performClick()
        // A second call replaces the rows rather than appending to them, so one Intro gives one
        // child.
        view.updateContent(listOf(Intro("Only line")), flags, null, false)
        assertEquals(1, container.childCount)
        assertEquals(listOf("link", "start", "cancel"), clicks)
    }

    @Test
    fun g5TermsWebViewLoadsAndAnimates() {
        val deps = sdkDeps()
        val res = ResourcesProvider(ctx, deps)
        val view = InternalWebView(ctx)
        // The web view is attached as an Activity's content before it is used.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        view.bindCloseButton(deps.strings)
        view.listener = object : InternalWebView.CloseListener { override fun onClose() { clicks += "close" } }
        view.loadTermsUrl("http://127.0.0.1/terms")
        // Child 1 of the InternalWebView is the WebView that receives the URL.
        assertEquals("http://127.0.0.1/terms", shadowOf(view.getChildAt(1) as WebView).lastLoadedUrl)
        view.binding.closeButton.performClick()
        assertEquals(listOf("close"), clicks)
        view.hideAnimated(res)
        // Two seconds of looper time is enough for the hide animation to finish and set the view
        // to GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, view.visibility)
        // With the animator duration scale at 0, showAnimated reaches VISIBLE without any looper
        // idling.
        Settings.Global.putFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        view.showAnimated(res)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun g6LoadingViewTexts() {
        val deps = sdkDeps()
        val full = InflowFeedbackLoadingView(ctx, ResourcesProvider(ctx, deps), deps.strings)
        assertEquals("Uploading your photos", full.findViewById<TextView>(R.id.title).text.toString())
        val compact = sdkDeps(Branding.Builder().advancedConfigurations(mapOf(ResourcesProvider.COMPACT_KEY to true)).build())
        val blank = InflowFeedbackLoadingView(ctx, ResourcesProvider(ctx, compact), compact.strings)
        // Compact mode leaves the subtitle empty.
        assertEquals("", blank.findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun g7ToolbarLogoAndButtons() {
        val deps = sdkDeps()
        ViewDependencies.push(deps)
        val toolbar = GarsavexToolbar(ctx, null)
        val icon = toolbar.findViewById<ImageView>(R.id.toolbar_brand_icon)
        assertNotNull(icon.drawable)
        assertNotNull(toolbar.background)
        toolbar.showBackButton(ResourcesProvider(ctx, deps)) { clicks += "back" }
        // showBackButton hides the close button, and the back button then runs the given callback.
        assertEquals(View.GONE, toolbar.findViewById<View>(R.id.close).visibility)
        toolbar.findViewById<View>(R.id.back).performClick()
        assertEquals(listOf("back"), clicks)

        // The most recently pushed set wins: a toolbar built now sees hideBranding and shows no
        // brand icon.
        ViewDependencies.push(sdkDeps(flags = FeatureFlags(hideBranding = true)))
        assertNull(GarsavexToolbar(ctx, null).findViewById<ImageView>(R.id.toolbar_brand_icon).drawable)
    }

    @Test
    fun g8StepIndicatorLevelsAndDividers() {
        ViewDependencies.push(sdkDeps(Branding.Builder().themeColor(Color.GREEN).build()))
        val indicator = StepIndicator(ctx)
        // Without attributes the indicator has 7 children: steps at the even indices and dividers
        // between them. n steps give 2n - 1 children, so 7 children means 4 steps.
        assertEquals(7, indicator.childCount)
        indicator.setSteps(1, 3)
        // For step 1 of 3, the step images at indices 0, 2 and 4 take levels 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), listOf(0, 2, 4).map { (indicator.getChildAt(it) as ImageView).drawable.level })
        // The divider at index 1 is painted in the pushed theme colour.
        assertEquals(Color.GREEN, (indicator.getChildAt(1).background as ColorDrawable).color)
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.vrff_step_count, "2").build()
        // A step count of 2 gives 2 × 2 - 1 = 3 children.
        assertEquals(3, StepIndicator(ctx, attrs).childCount)
    }

    @Test
    fun g9CornerFrameKeepsColour() {
        val frame = CornerFrame(ctx, Color.RED)
        // The frame is built with a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, frame.layerType)
        frame.color = Color.BLUE
        frame.layout(0, 0, 40, 40)
        frame.draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        // Setting color and then laying out and drawing keeps the new value.
        assertEquals(Color.BLUE, frame.color)
    }
}
