/*
 * Runs the branch, vehicle and rental repositories against the BackendTest server, taking each
 * repository from get and signing in first where the calls need a user. The rental test goes from
 * having no current rental, through a reservation made directly on NorneDexApi, to the
 * cancellation of that reservation.
 */
package nl.nornedex.gourban.app.data

import com.mapbox.geojson.Point
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FleetDataTest : BackendTest() {

    @Test
    fun `branches resolve from a position`() = runBlocking {
        val branches = get<BranchRepository>()
        assertTrue(branches.getBranches().isNotEmpty())
        // A fixed coordinate resolves to the billable branch id 2.
        assertEquals(2, branches.getBillableBranchId(Point.fromLngLat(4.8952, 52.3702)))
    }

    @Test
    fun `vehicles, parts, and a reservation that is cancelled`() = runBlocking {
        signIn()
        val users = get<UserRepository>()
        // Accepts the current terms for id 2 first; UserDataTest shows that getVehicle fails with
        // TermsNotAcceptedException when the terms have not been accepted.
        users.acceptTermsAndConditions(2, users.getTermsAndConditions(2).id)
        val vehicles = get<VehicleRepository>()
        val categories = vehicles.getVehicleCategories()
        assertTrue(vehicles.getVehicles(true)!!.isNotEmpty())
        assertEquals("GS101", vehicles.getVehicle(101).code)
        assertTrue(vehicles.fetchVehicleParts(1).isNotEmpty())

        val rentals = get<RentalRepository>()
        assertNull(rentals.getCurrentRental(categories))
        // The reservation is made through the API rather than the repository, so getCurrentRental
        // has to find it on its own.
        get<NorneDexApi>().reserveVehicle(101, null, null, false, 4.8952, 52.3702)
        val current = rentals.getCurrentRental(categories)!!
        assertEquals(RentalState.RESERVATION, current.state)
        // The cancel call returns the rental with its new CANCELLED state.
        assertEquals(RentalState.CANCELLED, rentals.cancelVehicleReservation(current.id, categories).state)
        // One page of ten holds every rental, so the page's last flag is true.
        assertTrue(rentals.getRentals(10, 0, RentalType.PERSONAL, categories).first.last)
    }
}
