/*
 * Drives whole registration journeys through the app's screens via AppHost, from the map's welcome
 * card to the signed-in map, and checks what the server recorded. Each test starts a fresh host
 * and closes it afterwards, while all tests of the class share one server. signUpByPhone gets the
 * SMS code from the server, payForPackage and returnFromPayment play the browser's part for
 * payments, and toConsent and sdk press the verification SDK's own views. serverUser reads
 * users/current over HTTP with the stored token, so the assertions see the server's copy of the
 * user.
 */
package nl.nornedex.gourban.app.presentation.ui.registration

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.garsavex.sdk.internal.widgets.ProgressButton
import com.garsavex.sdk.views.VerificationActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import nl.nornedex.gourban.app.presentation.ui.map.MapActivity
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/** Jobs 10-24: a new user signs up by phone on the map's welcome card and walks the registration chapters. */
@RunWith(RobolectricTestRunner::class)
class RegistrationWalkTest {
    companion object {
        /**
         * Reading AppHost.server before any test runs whatever its first access sets up, once for
         * the whole class.
         */
        @JvmStatic @BeforeClass fun server() { AppHost.server }
    }

    private val server get() = AppHost.server
    private val host = AppHost()
    private val prefs get() = GlobalContext.get().get<SharedPreferencesUtil>()

    @After fun close() = host.close()

    /** Flips the [i]th switch on the page. */
    private fun toggle(i: Int = 0) {
        // Switches are the nodes with a toggle state, counted in tree order; index [i] throws if
        // the page has fewer switches.
        host.nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[i].config[SemanticsActions.OnClick].action?.invoke()
        host.settle(500)
    }

    /** Taps the read-only date field and picks [date] in the date dialog. */
    private fun pickDate(date: LocalDate) {
        host.tap("Date of birth").pickDate(date)
    }

    private fun see(text: String) = assertTrue("'$text' not on\n${host.screen()}", host.waitFor(text))

    /** The top activity goes to the background and comes back (after an outside page). */
    /** users/current as the stand-in server holds it. */
    private fun serverUser(): JsonObject {
        // Makes a plain HTTP request with the app's stored bearer token; the user sits under the
        // response's "data" key.
        val c = URL(server.baseUrl + "users/current").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer ${prefs.accessToken}")
        return Json.parseToJsonElement(c.inputStream.reader().readText()).jsonObject["data"]!!.jsonObject
    }

    /**
     * Returns the field's text content, or null when the key is missing.
     */
    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content

    /** Map welcome card -> Register -> phone number -> SMS code -> first chapter. */
    private fun signUpByPhone(): String {
        host.launch()
        host.press("Register")
        host.tap("Create account")
        val local = "6" + (10_000_000..99_999_999).random()
        host.type("Phone number", local).tap("Continue")
        see("Verification code")
        // The server's log line for this number reads "SMS to <phone>: <text>". Dropping the
        // prefix, cutting at the first space and trimming the colon leaves the full number as the
        // server holds it.
        val phone = server.log.last { it.startsWith("SMS to ") && it.contains(local) }.removePrefix("SMS to ").substringBefore(' ').trimEnd(':')
        // The verification code is looked up on the server for that full number.
        host.type("Verification code", server.phoneCode(phone)!!).tap("Continue")
        return phone
    }

    /** The browser's return from the payment page, carrying the payment's state as the stand-in answers it. */
    private fun returnFromPayment(payment: Int) {
        // The deep link ends in true when the payment is no longer open on the server, and in
        // false while it is still open; a payment 7 that is still open gives a link ending in
        // false.
        host.launch(Intent(Intent.ACTION_VIEW, Uri.parse(prefs.deepLinkRedirect + (payment !in server.openPayments())), host.app, MapActivity::class.java))
    }

    private fun payForPackage(): Int {
        host.press("Top up")
        see("Choose a package")
        host.tap("Starter")
        host.press("Go to payment")
        see("Top-up amounts")
        host.tap("iDEAL")
        host.advance(2000)
        see("Select your bank")
        host.tap("Test Issuer Bank A")
        host.settle(1000)
        // The newest open payment on the server is the one this purchase started.
        return server.openPayments().last()
    }

    /** The licence page opened the SDK's Activity: its standby screen, then the consent screen. */
    private fun toConsent() {
        assertTrue(host.screen(), host.top is VerificationActivity)
        // Clicking the first child of the SDK's progress button leaves its standby screen for the
        // consent screen.
        host.top.findViewById<ProgressButton>(com.garsavex.R.id.button_container).getChildAt(0).performClick()
        host.settle(500)
    }

    private fun sdk(id: Int) {
        host.top.findViewById<View>(id).performClick()
        host.settle()
    }

    @Test
    fun `a Google user gives a phone number on its page, and coming back goes on at the e-mail page`() {
        host.launch()
        host.press("Register")
        GoogleSignIn.nextToken = "google-${System.nanoTime()}"
        // The sign-in token is set first, then the third clickable without text, in tree order, is
        // pressed.
        host.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }[2]
            .config[SemanticsActions.OnClick].action?.invoke()
        see("What is your name?")
        host.type("First name", "Ada").type("Last name", "Smit")
        host.press("Continue")
        toggle(0)
        toggle(1)
        host.press("Accept")
        pickDate(LocalDate.of(1990, 5, 12))
        toggle(0)
        host.press("Continue")
        see("What is your phone number?")
        host.type("Phone number", "6" + (10_000_000..99_999_999).random())
        host.press("Continue")
        see("What is your e-mail address?")
        host.tapIcon(1) // the bar's close button: back on the map
        assertTrue(host.screen(), host.top is MapActivity)
        host.press("Register")
        // Registering again resumes at the e-mail page, the first page not yet completed.
        see("What is your e-mail address?")
    }

    @Test
    fun `new phone user walks every chapter with validation messages and lands on the map signed in`() {
        signUpByPhone()
        see("What is your name?")
        host.press("Continue")
        // Pressing Continue with empty fields shows the first-name message.
        see("Please enter your first name")
        host.type("First name", "Jan").type("Last name", "Jansen")
        host.press("Continue")

        see("Terms and conditions")
        toggle(0)
        host.press("Accept")
        // Accepting with only the first switch on is refused, because the second switch must be on
        // too.
        see("Please accept the terms to continue")
        toggle(1)
        host.press("Accept")

        see("What is your date of birth?")
        host.press("Continue")
        see("Please enter your date of birth")
        see("Please confirm your age and the ground rules")
        pickDate(LocalDate.now().minusYears(15))
        toggle(0)
        host.press("Continue")
        // A birth date 15 years back is refused as not valid.
        see("Please enter a valid date of birth")
        pickDate(LocalDate.of(1990, 5, 12))
        host.press("Continue")

        see("What is your e-mail address?")
        host.press("Continue")
        see("Please enter your e-mail address")
        host.type("name@example.com", "not-an-address")
        host.press("Continue")
        see("Please enter a valid e-mail address")
        val mail = "walk${System.nanoTime()}@example.org"
        host.type("", mail)
        toggle(0)
        host.press("Continue")

        see("What is your address?")
        host.press("Continue")
        // Empty address fields give one message each, for postcode, house number, street and city.
        listOf("postcode", "house number", "street", "city").forEach { see("Please enter your $it") }
        host.type("1234 AB", "1011 AB").type("12", "12").type("Street name", "Damrak").type("City", "Amsterdam")
        host.press("Continue")

        see("Top up")
        val user = serverUser()
        // The server holds the entered names, birth date, e-mail, postcode and city.
        assertEquals(listOf("Jan", "Jansen", "1990-05-12", mail, "1011 AB", "Amsterdam"), listOf("firstName", "lastName", "birthdate", "email", "postcode", "city").map { user.str(it) })
        // The switch on the e-mail page turned the newsletter on.
        assertEquals("true", user.str("receiveNewsletter"))
        assertTrue(user["customProperties"].toString(), user["customProperties"]!!.jsonObject.str("acceptTermsAndConditions") == "true")

        // The first payment is returned from while it is still open, so the app reports a failed
        // top-up.
        returnFromPayment(payForPackage())
        see("Top-up failed")
        host.press("Got it")
        val paid = payForPackage()
        // The second payment is marked paid on the server before returning, which also settles the
        // sign-up fee.
        assertTrue(server.markPaid(paid))
        returnFromPayment(paid)
        see("Payment successful")
        assertEquals(listOf("PUSH_COMPLETED", "true"), listOf("paymentState", "signupFeeSettled").map { serverUser().str(it) })
        host.press("Continue")

        see("What do you want to ride?")
        host.tap("Car")
        host.press("Continue")
        see("Verify your driver")
        host.press("Continue")
        toConsent()
        // Declining in the SDK cancels the check; accepting on the second try starts it, and the
        // server records it as CREATED.
        sdk(com.garsavex.R.id.decline_button)
        see("Document check cancelled")
        host.press("Continue")
        toConsent()
        sdk(com.garsavex.R.id.accept_button)
        see("Check in progress")
        assertEquals("CREATED", serverUser().str("licenseVerificationState"))
        host.press("Continue")
        see("Sign up for car sharing")
        host.press("Sign up")
        host.returnToApp()
        // Up to ten Continue presses pass the tutorial pages, and the map then gets up to 10 s to
        // come on top.
        repeat(10) { if (host.top is TutorialActivity) host.press("Continue") }
        repeat(20) { if (host.top !is MapActivity) host.settle(500) }
        assertTrue(host.screen(), host.top is MapActivity)
        assertTrue(prefs.onboardingFinished && prefs.accessToken != null)
        // A signed-in map shows no "Log in" text.
        assertFalse(host.screen(), host.nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Log in" } })
    }

    @Test
    fun `in Istanbul nationality and Turkish id come first, malformed id and rejected identity shown`() {
        // With the device in Istanbul, nationality and the Turkish ID come before the other
        // chapters.
        host.grantAndLocate(41.037, 28.985)
        signUpByPhone()
        see("What is your nationality?")
        see("Other nationality")
        host.tap("Turkish")
        host.press("Continue")
        see("Turkish ID")
        host.press("Continue")
        see("Please enter your Turkish ID number")
        host.type("11 digits", "12345").type("First name", "Ayşe").type("Last name", "Demir")
        pickDate(LocalDate.of(1990, 5, 12))
        host.press("Continue")
        // Five digits fail the ID number's format check.
        see("Please enter a valid Turkish ID number")
        host.type("12345", "38492057110")
        host.press("Continue")
        // The full number passes, but the identity is rejected: an OK dialog shows and the terms
        // page does not.
        assertTrue(host.screen(), host.waitFor("OK") && !host.has("Terms and conditions"))
        host.tap("OK")
        // With only the last name changed, the identity is accepted.
        host.type("Demir", "Yılmaz")
        host.press("Continue")
        see("Terms and conditions")
        val user = serverUser()
        // The server keeps the ID and the nationality among the user's custom properties.
        assertEquals("38492057110", user["customProperties"]!!.jsonObject.str("turkishIdentityNumber"))
        assertEquals("turkish", user["customProperties"]!!.jsonObject.str("nationality"))
        assertEquals(listOf("Ayşe", "Yılmaz", "1990-05-12"), listOf("firstName", "lastName", "birthdate").map { user.str(it) })
    }
}
