/*
 * Drives the phone sign-in error paths of AuthenticationViewModel against the backend that
 * BackendTest provides. A @Before grants fine location and sets a last known GPS fix, so the
 * ViewModel's fused location client has a position to report. Every ViewModel call finishes
 * asynchronously, so each step polls the ViewModel's state with until, which pumps the Robolectric
 * main looper between checks. The single test runs in order through an empty phone, a too-short
 * number, an empty and a malformed code, a wrong code and an expired code, and calls hideError
 * after each error so the next wait needs a fresh one.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.data.repository.PhoneVerificationException
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.CountryUtil
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The error paths of the phone sign-in on the ViewModel as Koin builds it (the screens are in AuthenticationJobsTest). */
class AuthenticationViewModelTest : BackendTest() {
    /**
     * A getter, so every use reads the application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun location() {
        // The fix is stamped with the current time and placed at 52.37, 4.89 on the GPS provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.37; longitude = 4.89; time = System.currentTimeMillis()
        })
    }

    /**
     * Resolved from the global Koin context, with the flow and a fused location client for the
     * Robolectric application passed as parameters in that order.
     */
    private fun vm(flow: AuthenticationFlow): AuthenticationViewModel = GlobalContext.get()
        .get { parametersOf(flow, LocationServices.getFusedLocationProviderClient(app)) }

    /**
     * Fails with a message naming what once ms has passed; each round idles the main looper by 10
     * ms and sleeps 10 ms, so the 10 000 ms default allows at most about 500 rounds.
     */
    private fun until(what: String, ms: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10)
        }
    }

    /** As the country list's result does: picks the Netherlands, then types the rest of the number. */
    private fun requestCode(vm: AuthenticationViewModel, phone: String) {
        // removePrefix keeps only the national part, for example "+31612345678" becomes
        // "612345678", because the country already supplies the prefix.
        vm.selectedCountry.value = CountryUtil.countryNetherlands()
        vm.onPhoneNumberValueChanged(phone.removePrefix("+31"))
        vm.requestPhoneVerificationCode()
        // Waiting for either the code screen or an error means a refused request ends the wait at
        // once instead of timing out.
        until("code card") { vm.authenticationScreenState.value == AuthenticationScreenState.VERIFICATION_CODE || vm.errorVisible.value }
    }

    @Test
    fun `errors - empty phone, empty and malformed code, U304 U305 U306`() {
        val vm = vm(AuthenticationFlow.LOGIN)
        // With nothing typed, the request only marks the field EMPTY and the screen stays at
        // START.
        vm.requestPhoneVerificationCode()
        until("empty phone") { vm.phoneNumberFieldValidationState.value == FieldValidationState.EMPTY }
        assertEquals(AuthenticationScreenState.START, vm.authenticationScreenState.value)

        // Two digits get past the empty check and come back as an InvalidPhoneNumberException.
        vm.onPhoneNumberValueChanged("12")
        vm.requestPhoneVerificationCode()
        until("U304") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.InvalidPhoneNumberException)
        vm.hideError()

        val phone = newPhone()
        requestCode(vm, phone)
        // With no code typed, signing in only sets the code field to EMPTY, and "12a" then sets it
        // to INVALID.
        vm.signInPhone()
        until("empty code") { vm.codeFieldValidationState.value == FieldValidationState.EMPTY }
        vm.onCodeValueChanged("12a")
        vm.signInPhone()
        until("malformed code") { vm.codeFieldValidationState.value == FieldValidationState.INVALID }

        // The wrong code is guaranteed to differ from the issued one: 0000 unless the issued code
        // is 0000, in which case 1111.
        val right = server.phoneCode(phone)!!
        vm.onCodeValueChanged(if (right == "0000") "1111" else "0000")
        vm.signInPhone()
        until("U306") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.CodeDoesNotMatchException)
        vm.hideError()

        // Six minutes on the server clock make the right code expire, so it is refused as expired
        // and navigateToMap stays false.
        server.advanceClock(Duration.ofMinutes(6))
        vm.onCodeValueChanged(right)
        vm.signInPhone()
        until("U305") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.CodeExpiredException)
        assertFalse(vm.navigateToMap.value)
    }
}
