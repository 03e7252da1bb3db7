/*
 * Checks registration rules directly on the registration ViewModels, using RegistrationTestBase to
 * wait, to count one-shot events and to read the user from the server. Each test signs in, builds
 * the page or chapters ViewModel and triggers its actions. It then waits on the ViewModel's state
 * until the server or the navigation shows the result.
 */
package nl.nornedex.gourban.app.presentation.ui.registration

import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email.RegistrationAccountEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber.RegistrationAccountPhoneNumberViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState.EMPTY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Registration rules the walk through the app (RegistrationWalkTest) does not reach: phone page, e-mail in use, scooter and bike branches. */
class RegistrationJobsTest : RegistrationTestBase() {
    @Test
    fun `15 phone number - empty rejected, number saved with country code`() {
        signIn()
        val vm = RegistrationAccountPhoneNumberViewModel(app, get(), get())
        // counter counts the navigation events; the test reads the count as next[0].
        val next = vm.navigateToNextPageEvent.counter()
        vm.onClickContinue()
        waitFor("empty") { vm.phoneNumberFieldValidationState.value == EMPTY }
        // A random nine-digit number starting with 6, so that runs do not collide on a number
        // already saved.
        val number = "6" + (10_000_000..99_999_999).random()
        vm.onPhoneNumberValueChanged(number)
        vm.onClickContinue()
        waitFor("saved") { next[0] == 1 }
        // The server stores "+", the selected country's code and the typed digits joined together:
        // code 31 and 612345678 give +31612345678.
        assertEquals("+" + vm.selectedCountry.value.countryCode + number, serverUser().phone)
    }

    @Test
    fun `16 e-mail already in use opens the dialog, which leads to the login`() {
        signIn()
        val mail = "reg${(1000..9999).random()}@example.org"
        RegistrationAccountEmailViewModel(get(), get()).apply { onEmailValueChanged(mail); onClickContinue() }
        // The address must be saved on the server before the second ViewModel tries the same
        // address.
        waitFor("saved") { serverUser().email == mail }
        signIn()
        val ch = chapters()
        val other = RegistrationAccountEmailViewModel(get(), get())
        other.onEmailValueChanged(mail)
        other.onClickContinue()
        waitFor("in use") { other.errorVisible.value }
        // The server's refusal comes back as a NorneDexException carrying this error code.
        assertEquals("U141.3", (other.error.value as NorneDexException).errorCode)
        ch.onShowErrorEmailAlreadyInUseDialog()
        assertTrue(ch.dialogEmailAlreadyInUse.value)
        val login = ch.redirectToLoginEvent.counter()
        ch.redirectToLogin()
        waitFor("login") { login[0] == 1 }
        // Redirecting to the login clears the stored access token.
        assertNull(prefs.accessToken)
    }

    @Test
    fun `20 22 scooter skips car sharing, bike skips the licence`() {
        signIn()
        val scooter = chapters(addSource = true)
        // Registration resumes on page 12 because a payment source is already given.
        waitFor("success page") { scooter.currentPage.value == 12 }
        scooter.next()
        scooter.onScooterChosen()
        waitFor("licence page") { scooter.currentPage.value == 14 }
        // After a scooter is chosen, moving on from page 14 lands on 15, and the next step
        // completes registration.
        assertEquals(15, scooter.next())
        scooter.next()
        assertTrue(scooter.registrationCompleted.value)

        val bike = chapters(addSource = true)
        waitFor("success page") { bike.currentPage.value == 12 }
        bike.next()
        bike.onBikeChosen()
        // After a bike is chosen, registration completes without the licence page.
        waitFor("completed") { bike.registrationCompleted.value }
    }
}
