/*
 * Walks the Help screen reached from the map's menu, reusing MapJobsTest's signed-in map, host and
 * string lookup. Rows that leave the app are tapped through Compose semantics, and the intent each
 * one fires is read from the shadow application's started-activity queue instead of being
 * followed. The chat test checks the Zendesk SDK's page-view call and the server's recorded page
 * views, and every test ends by invalidating Zendesk. SupportWebPageTest stands apart: it mounts
 * WebViewFragment in a bare FragmentActivity with navigation arguments and reads the url its web
 * view loaded.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.map.MapJobsTest
import nl.nornedex.gourban.app.presentation.ui.menu.support.contact.ContactFragmentDirections
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.presentation.ui.webview.WebViewFragment
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.pageViews
import zendesk.android.Zendesk
import zendesk.android.ZendeskResult
import zendesk.android.internal.ZendeskError
import zendesk.android.pageviewevents.PageView
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

/** Jobs 83-89 from the map's menu: Help with chat, FAQ, how it works, contact and socials, as the seeded user. */
class SupportJobsTest : MapJobsTest() {
    @After
    fun chat() = Zendesk.invalidate()

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun nodes() = views(host.top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    /**
     * Matches text exactly against one of the node's texts.
     */
    private fun SemanticsNode.shows(text: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    /**
     * Waits for the text and, if it never shows, fails with the screen dump.
     */
    private fun see(text: String) = assertTrue(host.screen(), host.waitFor(text))

    /** Taps the first (after [skip] others) clickable at or after [text] and returns the intent that leaves the app. */
    private fun outsideIntent(text: String, skip: Int = 0): Intent {
        // From the first node showing text onward, each node becomes its nearest clickable self or
        // ancestor. Several texts in one row lead to the same clickable, so ids are deduplicated
        // before skip counts. After a phone number, index 0 is its dial action and index 1 its
        // mail action.
        val clickables = nodes().dropWhile { !it.shows(text) }.mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        clickables.distinctBy { it.id }[skip].config[SemanticsActions.OnClick].action?.invoke()
        // nextStartedActivity takes the intent the tap started, and the short settle lets the
        // screen catch up before the next tap.
        return shadowOf(host.app).nextStartedActivity.also { host.settle(300) }
    }

    /** The map's menu button is its top-left clickable without text; Help is a row of the menu. */
    private fun openHelp() {
        signedInMap()
        // The clickable with no text below it and the least top plus left is taken as the menu
        // button.
        nodes().filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).none { it.config.getOrNull(SemanticsProperties.Text) != null } }
            .minBy { it.boundsInRoot.top + it.boundsInRoot.left }.config[SemanticsActions.OnClick].action?.invoke()
        see(string(R.string.menu_item_help))
        host.tap(string(R.string.menu_item_help))
        // The socials row showing means the Help list is on screen.
        see(string(R.string.support_item_socials))
    }

    /** Contact lists the country branch around the set location first, then the others by name. */
    private fun contactOrder(lat: Double, lon: Double): List<String> {
        // The location is set before Contact opens, so the list order follows it.
        host.grantAndLocate(lat, lon)
        host.tap(string(R.string.support_item_contact))
        see(string(R.string.contact_us_section_other_locations_title))
        // The texts starting with + are the phone numbers, in screen order.
        return host.texts().filter { it.startsWith("+") }
    }

    @Test
    fun `83 the chat row opens the support chat, whose page views need it initialised`() {
        openHelp()
        val view = PageView("Help", "app://support")
        // Before the chat row has been tapped the SDK is not initialised, so the page view fails
        // with NotInitialized.
        assertEquals(ZendeskResult.Failure(ZendeskError.NotInitialized), runBlocking { Zendesk.instance.sendPageViewEvent(view) })
        host.tap(string(R.string.support_item_chat))
        assertTrue(host.screen(), host.waitFor("We usually answer") && host.top is ConversationActivity)
        // Once the chat has opened, the same page view succeeds, and the server's last recorded
        // page view carries its url.
        assertEquals(ZendeskResult.Success(Unit), runBlocking { Zendesk.instance.sendPageViewEvent(view) })
        assertTrue(AppHost.server.store.pageViews.last().second.toString().contains("\"url\":\"app://support\""))
    }

    @Test
    fun `84 85 FAQ opens its page, how it works walks the bike tutorial to its end`() {
        openHelp()
        val faq = outsideIntent(string(R.string.support_item_faq))
        // The FAQ row fires a view intent for the url held in the FAQ url resource.
        assertEquals(Intent.ACTION_VIEW to string(R.string.support_item_faq_url), faq.action to faq.dataString)
        host.tap(string(R.string.support_item_how_it_works))
        host.tap(string(R.string.vehicle_category_requirement_overview_bike_title))
        assertTrue(host.top is TutorialActivity)
        // Each of the four bike tutorial pages is awaited and then continued; after the last one
        // the tutorial activity is gone and the overview shows again.
        listOf(R.string.tutorial_onboarding_bike_page_1_title, R.string.tutorial_onboarding_bike_page_2_title,
            R.string.tutorial_onboarding_bike_page_3_title, R.string.tutorial_onboarding_bike_page_4_title).forEach { title ->
            see(string(title))
            host.tap(string(R.string.button_continue))
        }
        assertTrue(host.screen(), host.top !is TutorialActivity && host.has(string(R.string.vehicle_category_requirement_overview_bike_title)))
    }

    @Test
    fun `86 contact shows the branch around the user first, with phone and e-mail actions`() {
        openHelp()
        // The number of the branch around each location comes first, and the other two keep the
        // same relative order in both lists.
        assertEquals(listOf("+31201234500", "+3221234500", "+902121234500"), contactOrder(52.3702, 4.8952))
        host.back()
        assertEquals(listOf("+902121234500", "+3221234500", "+31201234500"), contactOrder(41.037, 28.985))
        // The first clickable at or after the number dials it, and the next one sends mail to the
        // branch's address.
        val dial = outsideIntent("+902121234500")
        assertEquals(Intent.ACTION_DIAL to "tel:+902121234500", dial.action to dial.dataString)
        val mail = outsideIntent("+902121234500", skip = 1)
        assertEquals(Intent.ACTION_SEND to "destek-tr@example.org", mail.action to mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun `87 socials open the installed app, else the web page`() {
        openHelp()
        host.tap(string(R.string.support_item_socials))
        // Two packages each get an activity that handles https view intents, so a view intent
        // resolves to them.
        listOf("com.instagram.android", "com.example.browser").forEach { pkg ->
            val activity = ComponentName(pkg, "$pkg.Main")
            shadowOf(host.app.packageManager).addActivityIfNotPresent(activity)
            shadowOf(host.app.packageManager).addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
        }
        // With activity checks on, starting an intent that no activity can handle throws, so each
        // outside intent must resolve.
        shadowOf(host.app).checkActivities(true)
        try {
            // The first social row's intent targets the installed package; the second row has no
            // app of its own, so its intent carries no package and opens the web url.
            assertEquals("com.instagram.android", outsideIntent(string(R.string.socials_item_instagram_title)).`package`)
            val twitter = outsideIntent(string(R.string.socials_item_twitter_title))
            assertEquals(null to "https://twitter.com/example-page", twitter.`package` to twitter.dataString)
        } finally {
            // Checks are turned off again even when an assertion fails, so later tests are not
            // held to them.
            shadowOf(host.app).checkActivities(false)
        }
    }
}

/** Job 88: in-app web pages load their url in the app's web view. */
class SupportWebPageTest : BackendTest() {
    @Test
    fun `88 web pages open in the app's web view with their url`() {
        val directions = ContactFragmentDirections.actionGlobalWebViewFragment("https://example.com/faq")
        // A bare activity, set up through its lifecycle, hosts the fragment.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment().apply { arguments = directions.arguments }
        // commitNow adds the fragment synchronously, so its view exists by the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment's root view is the WebView, and its shadow records the last url it loaded.
        assertEquals("https://example.com/faq", shadowOf(fragment.requireView() as WebView).lastLoadedUrl)
    }
}
