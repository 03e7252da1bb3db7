/*
 * Calls the business account, directions, user and document verification repositories against the
 * BackendTest server after signing in. It checks the state changes these calls make, and that a
 * failed lookup surfaces as a CustomError.
 */
package nl.nornedex.gourban.app.data

import com.mapbox.geojson.Point
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.directions.DirectionsRepository
import nl.nornedex.gourban.app.data.repository.documentverification.DocumentVerificationRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.error.CustomError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ServicesDataTest : BackendTest() {

    @Test
    fun `business group request and company register`() = runBlocking {
        signIn()
        val groups = get<BusinessAccountRepository>()
        assertEquals(BusinessAccountState.NONE, groups.getBusinessAccountState())
        // A join request moves the state from NONE to REQUEST_ACTIVE.
        groups.joinBusinessGroupRequest("ACME2024")
        assertEquals(BusinessAccountState.REQUEST_ACTIVE, groups.getBusinessAccountState())
        assertTrue(groups.kvkNumberExists("71234567"))
        // An unknown number throws CustomError rather than returning false.
        assertTrue(runCatching { groups.kvkNumberExists("70000000") }.exceptionOrNull() is CustomError)
    }

    @Test
    fun `directions, Turkish identity check and licence check start`() = runBlocking {
        signIn()
        assertNotNull(get<DirectionsRepository>().getDirections("walking", Point.fromLngLat(4.89, 52.37), Point.fromLngLat(4.90, 52.38)))
        assertTrue(get<UserRepository>().checkTurkishId("Ayşe", "Yılmaz", "1990", "38492057110"))
        // The URL that starts verification must point at this test server.
        assertTrue(get<DocumentVerificationRepository>().startGarsavex().startsWith(server.baseUrl))
    }
}
