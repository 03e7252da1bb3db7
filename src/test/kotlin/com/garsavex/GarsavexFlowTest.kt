/*
 * Drives VerificationActivity from launch to result. launch builds a plain host Activity, gets the
 * launch intent from Sdk.createLaunchIntent, and starts the SDK Activity with that intent. result
 * runs the queued main-looper work, requires the Activity to be finishing, and decodes its result
 * intent. The tests click through the standby screen, consent, decline, back and the footer link,
 * and compare the Result.Status they end with.
 */
package com.garsavex

import android.app.Activity
import android.app.Application
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.garsavex.sdk.internal.widgets.ProgressButton
import com.garsavex.sdk.views.VerificationActivity
import com.garsavex.sdk.views.intro.ui.InternalWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** G2: the app starts the SDK's Activity and reads its result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarsavexFlowTest {

    /**
     * The footer test expects the web view to load exactly this string.
     */
    private val url = "http://127.0.0.1:8080/verifications/garsavex/session/abc"

    private fun launch(configuration: Configuration = Configuration.Builder().build(), sessionUrl: String = url): VerificationActivity {
        // The host Activity is used only as the Context for createLaunchIntent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Sdk.createLaunchIntent(host, sessionUrl, configuration)
        return Robolectric.buildActivity(VerificationActivity::class.java, intent).setup().get()
    }

    private fun result(activity: Activity): Result? {
        // Runs the queued main-looper work before the Activity is checked for finishing and its
        // result intent is read.
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        return Result.fromResultIntent(shadowOf(activity).resultIntent)
    }

    @Test
    fun standbyThenAcceptGivesDone() {
        val activity = launch()
        // The first child of the ProgressButton is the clickable part that leaves the standby
        // screen, after which the consent's accept button can be clicked.
        activity.findViewById<ProgressButton>(R.id.button_container).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.accept_button).performClick()
        assertNotNull(activity.findViewById(R.id.content))
        assertEquals(Result.Status.DONE, result(activity)?.status)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun declineOrBackGivesCanceled() {
        // With customIntroScreen set, decline_button can be clicked right after launch, without
        // going through the standby button.
        val declined = launch(Configuration.Builder().customIntroScreen(true).build())
        declined.findViewById<View>(R.id.decline_button).performClick()
        assertEquals(Result.Status.CANCELED, result(declined)?.status)

        val backed = launch()
        // Pressing back on the first screen ends with CANCELED, the same as declining.
        backed.onBackPressedDispatcher.onBackPressed()
        assertEquals(Result.Status.CANCELED, result(backed)?.status)
    }

    @Test
    fun footerLinkOpensSessionPageAndBackClosesIt() {
        val activity = launch()
        val footer = activity.findViewById<TextView>(R.id.footer)
        (footer.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(footer) }
        shadowOf(getMainLooper()).idle()
        // The close button's parent is the InternalWebView, and that view's child at index 1 is
        // the WebView.
        val web = activity.findViewById<View>(R.id.close_button).parent as InternalWebView
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(url, shadowOf(web.getChildAt(1) as WebView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        // The open page takes the back press, so the Activity keeps running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun badSessionUrlGivesError() {
        // A session URL that cannot be parsed fails at launch with ERROR_SESSION, and no clicks
        // are needed.
        val result = result(launch(sessionUrl = "not a url"))
        assertEquals(Result.Status.ERROR, result?.status)
        assertEquals(ErrorConstants.ERROR_SESSION, result?.errorCode)
        // A missing intent decodes to null rather than throwing.
        assertEquals(null, Result.fromResultIntent(null))
    }
}
