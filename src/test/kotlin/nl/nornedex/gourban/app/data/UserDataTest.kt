/*
 * Tests sign-in, token refresh and error mapping in UserRepository against the BackendTest server.
 * SharedPreferencesUtil is read to see the tokens change, and the server helpers expose its clock
 * and the codes it sent.
 */
package nl.nornedex.gourban.app.data

import java.time.Duration
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.PhoneVerificationException
import nl.nornedex.gourban.app.data.repository.TermsException
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class UserDataTest : BackendTest() {

    @Test
    fun `phone sign-in stores tokens and the user can be read and updated`() = runBlocking {
        val phone = signIn()
        val users = get<UserRepository>()
        assertTrue(users.isLoggedIn)
        // The stored phone number equals the one that signIn returned.
        assertEquals(phone, users.getUser(true).phone)
        assertEquals("Ada", users.updateUser(UpdateUserRequestDTO(firstName = "Ada")).firstName)
    }

    @Test
    fun `an expired access token is refreshed on the 401 and the call retried`() = runBlocking {
        signIn()
        val prefs = get<SharedPreferencesUtil>()
        val old = prefs.accessToken
        // Moves the server clock two hours ahead, so the next call gets a 401, which must lead to
        // a token refresh and a retried getUser that succeeds.
        server.advanceClock(Duration.ofHours(2))
        get<UserRepository>().getUser(true)
        assertNotEquals(old, prefs.accessToken)
    }

    @Test
    fun `error bodies become exceptions with the backend code`() = runBlocking {
        val users = get<UserRepository>()
        val phone = newPhone()
        users.requestPhoneVerificationCode(phone, 2)
        try {
            // Chooses a code that cannot be right: "000000", unless that is the code that was
            // sent, in which case "111111".
            users.signInPhone(phone, "000000".takeIf { it != server.phoneCode(phone) } ?: "111111")
            fail()
        } catch (e: PhoneVerificationException.CodeDoesNotMatchException) {
            // The exception keeps the backend code taken from the error body.
            assertEquals("U306", e.errorCode)
        }
        users.signInPhone(phone, server.phoneCode(phone)!!)
        try {
            // This new user has not accepted the terms, so the call fails.
            get<VehicleRepository>().getVehicle(101)
            fail()
        } catch (e: TermsException.TermsNotAcceptedException) {
            assertEquals("U601", e.errorCode)
            // The vehicle id from the call is carried on the exception.
            assertEquals(101, e.vehicleId)
        }
    }
}
