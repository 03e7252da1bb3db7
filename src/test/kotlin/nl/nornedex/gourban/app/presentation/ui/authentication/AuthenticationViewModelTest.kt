package nl.nornedex.gourban.app.presentation.ui.authentication

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.facebook.login.LoginManager
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.data.network.model.user.Socials
import nl.nornedex.gourban.app.data.repository.PhoneVerificationException
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.CountryUtil
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** Jobs 1-9 on the authentication ViewModel as Koin builds it, against the backend stand-in. */
class AuthenticationViewModelTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun location() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.37; longitude = 4.89; time = System.currentTimeMillis()
        })
    }

    private fun vm(flow: AuthenticationFlow): AuthenticationViewModel = GlobalContext.get()
        .get { parametersOf(flow, LocationServices.getFusedLocationProviderClient(app)) }

    private fun until(what: String, ms: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10)
        }
    }

    private val prefs get() = get<SharedPreferencesUtil>()

    /** As the country list's result does: picks the Netherlands, then types the rest of the number. */
    private fun requestCode(vm: AuthenticationViewModel, phone: String) {
        vm.selectedCountry.value = CountryUtil.countryNetherlands()
        vm.onPhoneNumberValueChanged(phone.removePrefix("+31"))
        vm.requestPhoneVerificationCode()
        until("code card") { vm.authenticationScreenState.value == AuthenticationScreenState.VERIFICATION_CODE || vm.errorVisible.value }
    }

    private fun phoneSignIn(flow: AuthenticationFlow, phone: String): AuthenticationViewModel = vm(flow).also { vm ->
        requestCode(vm, phone)
        vm.onCodeValueChanged(server.phoneCode(phone)!!)
        vm.signInPhone()
        until("navigation") { vm.navigateToMap.value || vm.navigateToRegistration.value || vm.errorVisible.value }
    }

    @Test
    fun `job 1 and 3 - log in with phone number saves the tokens and goes to the map`() {
        val vm = phoneSignIn(AuthenticationFlow.LOGIN, "+31612345678")
        assertTrue(vm.navigateToMap.value)
        assertTrue(get<UserRepository>().isLoggedIn)
        assertTrue(prefs.refreshToken != null && prefs.accessTokenExpireDate > System.currentTimeMillis())
        assertEquals("31", vm.selectedCountry.value.countryCode)
    }

    @Test
    fun `job 2 - resend waits for the 60 s countdown`() {
        val vm = vm(AuthenticationFlow.LOGIN)
        val phone = newPhone()
        requestCode(vm, phone)
        val first = server.phoneCode(phone)
        assertTrue(vm.resendCountdown.value!! in 50L..60L)
        vm.onResendClicked()
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(first, server.phoneCode(phone))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertNull(vm.resendCountdown.value)
        server.advanceClock(Duration.ofSeconds(61))
        vm.onResendClicked()
        until("new countdown") { vm.resendCountdown.value != null }
        assertFalse(vm.errorVisible.value)
    }

    @Test
    fun `job 4 - register with phone number goes on to the registration chapters`() {
        val vm = phoneSignIn(AuthenticationFlow.REGISTRATION, newPhone())
        assertTrue(vm.navigateToRegistration.value)
        assertTrue(get<UserRepository>().isLoggedIn)
    }

    private fun social(flow: AuthenticationFlow, token: String, social: Socials) = vm(flow).also { vm ->
        vm.onSocialLoginSuccess(token, social)
        until("social") { vm.navigateToMap.value || vm.navigateToRegistration.value || vm.errorVisible.value }
    }

    @Test
    fun `jobs 5 and 6 - sign up then sign in with Facebook and Google`() {
        for (s in Socials.values()) {
            val token = "t-${s.name}-${System.nanoTime()}"
            assertTrue(social(AuthenticationFlow.REGISTRATION, token, s).navigateToRegistration.value)
            prefs.clearCredentials()
            assertTrue(social(AuthenticationFlow.LOGIN, token, s).navigateToMap.value)
            assertTrue(get<UserRepository>().isLoggedIn)
        }
        LoginManager.nextToken = null
    }

    @Test
    fun `job 8 - log out clears the credentials`() {
        phoneSignIn(AuthenticationFlow.LOGIN, newPhone())
        prefs.clearCredentials()
        assertFalse(get<UserRepository>().isLoggedIn)
        assertNull(prefs.refreshToken)
    }

    @Test
    fun `job 9 - an expired access token is refreshed and the user stays signed in`() {
        val phone = newPhone()
        phoneSignIn(AuthenticationFlow.LOGIN, phone)
        val old = prefs.accessToken
        server.advanceClock(Duration.ofHours(2))
        val user = kotlinx.coroutines.runBlocking { get<UserRepository>().getUser(true) }
        assertEquals(phone, user.phone)
        assertTrue(prefs.accessToken != old && get<UserRepository>().isLoggedIn)
    }

    @Test
    fun `errors - empty phone, empty and malformed code, U304 U305 U306`() {
        val vm = vm(AuthenticationFlow.LOGIN)
        vm.requestPhoneVerificationCode()
        until("empty phone") { vm.phoneNumberFieldValidationState.value == FieldValidationState.EMPTY }
        assertEquals(AuthenticationScreenState.START, vm.authenticationScreenState.value)

        vm.onPhoneNumberValueChanged("12")
        vm.requestPhoneVerificationCode()
        until("U304") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.InvalidPhoneNumberException)
        vm.hideError()

        val phone = newPhone()
        requestCode(vm, phone)
        vm.signInPhone()
        until("empty code") { vm.codeFieldValidationState.value == FieldValidationState.EMPTY }
        vm.onCodeValueChanged("12a")
        vm.signInPhone()
        until("malformed code") { vm.codeFieldValidationState.value == FieldValidationState.INVALID }

        val right = server.phoneCode(phone)!!
        vm.onCodeValueChanged(if (right == "0000") "1111" else "0000")
        vm.signInPhone()
        until("U306") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.CodeDoesNotMatchException)
        vm.hideError()

        server.advanceClock(Duration.ofMinutes(6))
        vm.onCodeValueChanged(right)
        vm.signInPhone()
        until("U305") { vm.errorVisible.value }
        assertTrue(vm.error.value is PhoneVerificationException.CodeExpiredException)
        assertFalse(vm.navigateToMap.value)
    }
}
