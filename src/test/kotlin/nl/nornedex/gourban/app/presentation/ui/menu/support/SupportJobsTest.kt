package nl.nornedex.gourban.app.presentation.ui.menu.support

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.menu.support.contact.ContactFragmentDirections
import nl.nornedex.gourban.app.presentation.ui.menu.support.contact.ContactViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.support.socials.SocialsScreen
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialViewModel
import nl.nornedex.gourban.app.presentation.ui.webview.WebViewFragment
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 86-89 (support contact, socials, in-app web pages, tutorials) against the backend stand-in. */
class SupportJobsTest : BackendTest() {
    @get:Rule val compose = createComposeRule()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `86 contact lists the country around the user first, then the others by name`() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
        val vm = ContactViewModel(get(), LocationServices.getFusedLocationProviderClient(app))
        waitFor("branches") { vm.otherCountries.value.isNotEmpty() }
        assertEquals("NL", vm.userCountry.value!!.first.code)
        assertEquals("+31201234500", vm.userCountry.value!!.first.contactInfo!!.phone)
        val others = vm.otherCountries.value
        assertEquals(setOf("BE", "TR"), others.map { it.first.code }.toSet())
        assertEquals(others.map { it.second!!.name }.sortedBy { it }, others.map { it.second!!.name })
        assertTrue(others.all { it.first.contactInfo!!.email.isNotEmpty() })
    }

    @Test
    fun `87 socials open the installed app, else the web page`() {
        val pm = shadowOf(app.packageManager)
        listOf("com.instagram.android", "com.example.browser").forEach { pkg ->
            val activity = ComponentName(pkg, "$pkg.Main")
            pm.addActivityIfNotPresent(activity)
            pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
        }
        shadowOf(app).checkActivities(true)
        compose.setContent { SocialsScreen(navController = NavController(app)) }
        compose.onNodeWithText(app.getString(R.string.socials_item_instagram_title)).performClick()
        val instagram = shadowOf(app).nextStartedActivity
        assertEquals("com.instagram.android", instagram.`package`)
        compose.onNodeWithText(app.getString(R.string.socials_item_twitter_title)).performScrollTo().performClick()
        val twitter = shadowOf(app).nextStartedActivity
        assertNull(twitter.`package`)
        assertEquals("https://twitter.com/example-page", twitter.dataString)
    }

    @Test
    fun `88 web pages open in the app's web view with their url`() {
        val directions = ContactFragmentDirections.actionGlobalWebViewFragment("https://example.com/faq")
        assertEquals(R.id.action_global_webViewFragment, directions.actionId)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment().apply { arguments = directions.arguments }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("https://example.com/faq", shadowOf(fragment.requireView() as WebView).lastLoadedUrl)
    }

    @Test
    fun `89 every tutorial flow has pages`() {
        TutorialFlow.values().forEach { flow ->
            assertTrue("$flow has no pages", TutorialViewModel(flow).tutorialPages.value.isNotEmpty())
        }
    }
}
