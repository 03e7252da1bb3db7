/*
 * Runs the authentication screens, starting from the map's welcome card, through AppHost. AppHost
 * launches the app, finds Compose semantics nodes, taps, types and moves time, while
 * AppHost.server answers the app's calls and exposes the codes it sent and its log. The helpers
 * chain the common path: fromMap opens the card and presses a button, toCodeCard goes through the
 * country and the number to the code card, and enterCode types the code the server sent. The tests
 * then check the top Activity and the tokens in SharedPreferencesUtil.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import nl.nornedex.gourban.app.presentation.ui.map.MapActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.CountryUtil
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Jobs 1-9 from the app's start (map welcome card), through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationJobsTest {
    companion object {
        /**
         * Reads AppHost.server before the first test so that it is set up once for the whole
         * class.
         */
        @JvmStatic @BeforeClass fun server() { AppHost.server }
    }

    private val server get() = AppHost.server
    private val host = AppHost()
    /**
     * A getter, so every read asks the Koin context that is current at that moment.
     */
    private val prefs get() = GlobalContext.get().get<SharedPreferencesUtil>()

    @After
    fun close() = host.close()

    /** The app's start: the map, then the welcome card's button (a new map each time). */
    private fun fromMap(button: String) = host.launch().also { host.press(button) }.also { assertTrue(host.screen(), host.top is AuthenticationActivity) }

    /**
     * Returns "6" followed by eight random digits, for example 612345678; a fresh number keeps
     * each registration apart from earlier ones.
     */
    private fun newLocal() = "6" + (10_000_000..99_999_999).random()

    /** Taps the [i]th icon-only button of the card (after the close button): start card 0 Facebook, 1 Google; phone card 0 country. */
    private fun tapIcon(i: Int) {
        // An icon-only button is a node with an OnClick action and no or empty Text; drop(1) skips
        // the first such node before indexing.
        host.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
            .drop(1)[i].config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    /** Job 3: the country selector opens the country list; the picked country comes back to the phone card. */
    private fun pickNetherlands() {
        tapIcon(0)
        // Scrolls the list to the Netherlands' index in CountryUtil.countries so that its row is
        // on screen before the tap.
        host.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action?.invoke(CountryUtil.countries().indexOfFirst { it.isoCode == "NL" })
        host.settle()
        host.tap("Netherlands")
        assertTrue(host.screen(), host.has("+31"))
    }

    /** Start card -> phone card (country, number) -> code card; returns the full number. */
    private fun toCodeCard(startButton: String, local: String): String {
        host.tap(startButton)
        pickNetherlands()
        host.type("Phone number", local).tap("Continue")
        assertTrue(host.screen(), host.has("Verification code"))
        return "+31$local"
    }

    /**
     * Types the code the server sent to this number; if no code was sent, !! fails the test.
     */
    private fun enterCode(phone: String) = host.type("Verification code", server.phoneCode(phone)!!).tap("Continue")

    @Test
    fun `jobs 1 and 3 - log in with phone number and country picker, back on the map signed in`() {
        fromMap("Log in")
        assertTrue(host.top is AuthenticationActivity)
        // Logging in ends on MapActivity, with both tokens stored and the welcome card gone.
        enterCode(toCodeCard("Log in with phone number", "612345678"))
        assertTrue(host.screen(), host.top is MapActivity)
        assertNotNull(prefs.accessToken); assertNotNull(prefs.refreshToken)
        assertFalse(host.screen(), host.has("Log in"))
    }

    @Test
    fun `jobs 4 and 2 - register with phone number, resend after the countdown, on to the registration chapters`() {
        fromMap("Register")
        val phone = toCodeCard("Create account", newLocal())
        assertTrue(host.screen(), host.has("Resend code in"))
        val first = server.phoneCode(phone)
        // During the countdown the button sends nothing, so the server's code stays the same.
        host.tap("Resend code in")
        assertEquals(first, server.phoneCode(phone))
        // Moves host time ahead 61 seconds, which ends the countdown.
        host.advance(61_000)
        host.tap("Resend code")
        // Two SMS log lines are expected: the first send and the resend.
        assertEquals(2, server.log.count { it.startsWith("SMS to $phone") })
        enterCode(phone)
        assertTrue(host.screen(), host.top is AuthenticationActivity && host.has("What is your name?"))
        assertNotNull(prefs.accessToken)
    }

    @Test
    fun `jobs 5 and 6 - sign up and log in with Facebook and Google`() {
        for ((i, social) in listOf("facebook", "google").withIndex()) {
            // nanoTime keeps the token new, so the first pass registers and the second logs in to
            // that same account.
            val token = "$social-${System.nanoTime()}"
            // Sets nextToken on the matching sign-in class; i also picks the icon, 0 for Facebook
            // and 1 for Google.
            fun give() { if (i == 0) LoginManager.nextToken = token else GoogleSignIn.nextToken = token }
            fromMap("Register"); give(); tapIcon(i)
            assertTrue(host.screen(), host.has("What is your name?") && prefs.accessToken != null)
            // Clears the credentials so the next fromMap starts signed out.
            prefs.clearCredentials()
            fromMap("Log in"); give(); tapIcon(i)
            assertTrue(host.screen(), host.top is MapActivity && prefs.accessToken != null)
            prefs.clearCredentials()
        }
    }

    @Test
    fun `errors - empty phone, malformed and wrong code shown in the error dialog`() {
        fromMap("Log in").tap("Log in with phone number").tap("Continue")
        assertTrue(host.screen(), host.has("Please enter your phone number"))
        val phone = "+31" + newLocal()
        // The local number is typed before the country is picked, and picking the country leaves
        // the number in place.
        host.type("Phone number", phone.removePrefix("+31"))
        pickNetherlands()
        host.tap("Continue")
        host.type("Verification code", "12").tap("Continue")
        assertTrue(host.screen(), host.has("The code has 4 digits"))
        // Types a code that differs from the one sent into the field found by an empty label.
        host.type("", if (server.phoneCode(phone) == "0000") "1111" else "0000").tap("Continue")
        // Waits for the error dialog, checking up to six times with 500 ms between checks.
        repeat(6) { if (!host.has("U306")) host.settle(500) }
        assertTrue(host.screen(), host.has("U306") && prefs.accessToken == null)
        host.tap("OK")
        assertFalse(host.screen(), host.has("U306"))
    }

    @Test
    fun `jobs 8 and 9 - token refresh keeps the user signed in, log out brings back the welcome card`() {
        fromMap("Log in")
        enterCode(toCodeCard("Log in with phone number", newLocal()))
        val old = prefs.accessToken
        // Moves host time two hours ahead so the access token has expired by the next calls.
        host.advance(Duration.ofHours(2).toMillis())
        host.tap("Register") // its page's calls run at once, and each refreshes the token
        assertFalse(host.screen(), host.has("Log in") || host.has("Something went wrong"))
        assertNotEquals(old, prefs.accessToken)
        prefs.clearCredentials()
        // A new launch without credentials shows the welcome card again.
        host.launch()
        assertTrue(host.screen(), host.has("Log in"))
    }
}
