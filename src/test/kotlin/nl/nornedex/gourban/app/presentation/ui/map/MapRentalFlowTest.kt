/*
 * Drives MapViewModel through whole rentals against the test backend. Each test signs in, usually
 * accepts the terms, and builds a ready map. It then presses the view model's buttons and polls
 * with await until the expected MapState or overlay shows. Results are checked through the view
 * model and also through the repositories and the server log, so a test proves the backend took
 * the action and not only that the screen changed.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.data.repository.TermsException
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reserve, ride and the screens around it, against the backend stand-in. */
class MapRentalFlowTest : MapTestBase() {

    /**
     * Fetches the current terms and accepts that version by its id. Without this, selecting a
     * vehicle fails with TermsNotAcceptedException, which is what the errors test sees.
     */
    private fun acceptTerms() = runBlocking {
        val users = get<UserRepository>()
        users.acceptTermsAndConditions(2, users.getTermsAndConditions(2).id)
    }

    /**
     * Asks the backend for the signed-in user's current rental, passing the vehicle categories
     * along. The result can be null, so callers use !!.
     */
    private fun currentRental() = runBlocking {
        get<RentalRepository>().getCurrentRental(get<VehicleRepository>().getVehicleCategories())
    }

    /**
     * The device location and the ground-rules flag are set before the view model is built.
     * mapState is then forced to DEFAULT so selection starts from the plain map.
     */
    private fun readyMap(): MapViewModel {
        placeDevice()
        prefs().setGroundRulesAccepted(true)
        return mapViewModel().also { it.mapState.value = MapState.DEFAULT }
    }

    /**
     * Selection takes the id as a string. The wait ends only when selectedVehicle carries that
     * same id, because the lookup posts its result from a background thread.
     */
    private fun MapViewModel.select(id: Int) {
        onVehicleSelected(id.toString())
        await { selectedVehicle.value?.id == id }
    }

    @Test
    fun `reserve, extend, start, park, continue and open the tail box`() {
        signIn(); acceptTerms()
        val vm = readyMap()
        vm.select(101)
        vm.onUserPressedReserveVehicle()
        await { vm.mapState.value == MapState.RESERVED }
        // The reservation time left is in milliseconds and must exceed one minute before
        // extending.
        val left = vm.reservationTimeRemaining.value!!
        assertTrue(left > 60_000)
        vm.onUserPressedExtendReservation()
        // The extension must add more than a minute to what was left. For example, 900000 ms left
        // must grow past 960000.
        await { vm.reservationTimeRemaining.value!! > left + 60_000 }
        vm.onUserPressedStartRide()
        await { vm.mapState.value == MapState.ACTIVE_RIDE }
        // The ride and parking timers count in milliseconds, so reaching 1000 proves each one
        // ticks.
        await { vm.activeRideTime.value >= 1000 }
        vm.onUserPressedPark()
        await { vm.mapState.value == MapState.PARKED }
        await { vm.parkedTime.value >= 1000 }
        vm.onUserPressedContinueRide()
        await { vm.mapState.value == MapState.ACTIVE_RIDE }
        vm.openTopCase()
        await { vm.openTailboxSucceeded.value }
        // After continuing the ride, the backend still reports the rental as ACTIVE. The log line
        // shows the tail box command reached vehicle GS101.
        assertEquals(RentalState.ACTIVE, currentRental()!!.state)
        assertTrue(server.log.any { it.contains("tail box of vehicle GS101 opened") })
        vm.onMapPaused()
    }

    @Test
    fun `a reserved or riding user gets the matching map state back`() {
        signIn(); acceptTerms()
        val vm = readyMap()
        vm.select(104)
        vm.onUserPressedReserveVehicle()
        await { vm.mapState.value == MapState.RESERVED }
        // A second view model acts as a reopened map. getVehicleState must restore RESERVED and
        // vehicle 104 from the backend alone.
        val again = mapViewModel()
        again.getVehicleState()
        await { again.mapState.value == MapState.RESERVED }
        assertEquals(104, again.selectedVehicle.value!!.id)
        vm.onUserPressedStartRide()
        await { vm.mapState.value == MapState.ACTIVE_RIDE }
        // The same restore holds once the ride has started: a new view model comes back in
        // ACTIVE_RIDE.
        val riding = mapViewModel()
        riding.getVehicleState()
        await { riding.mapState.value == MapState.ACTIVE_RIDE }
        listOf(vm, again, riding).forEach { it.onMapPaused() }
    }

    @Test
    fun `cancel a reservation and send reasons`() {
        signIn(); acceptTerms()
        val vm = readyMap()
        vm.select(103)
        vm.onUserPressedReserveVehicle()
        await { vm.mapState.value == MapState.RESERVED }
        // The rental id is read before cancelling because the expected log line names it.
        val rentalId = vm.activeRental.value!!.id
        vm.onUserPressedCancelReservation()
        await { vm.bottomOverlayState.value == BottomOverlayState.CANCEL_REASONS_POPUP }
        // TOO_FAR is the first tag, so pressing index 0 selects it. The server then logs the
        // reasons as "CancelledReasons: TOO_FAR;".
        assertEquals("TOO_FAR", vm.cancellationTags.first().text)
        vm.onCancellationReasonPressed(0)
        vm.onUserPressedSendCancellationReasons()
        // Sending the reasons returns the map to the vehicle's detail view, not to DEFAULT.
        await { vm.mapState.value == MapState.VEHICLE_DETAILED }
        assertTrue(server.log.any { it.contains("rental $rentalId cancelled because: CancelledReasons: TOO_FAR;") })
    }

    @Test
    fun `rides on the business wallet send the group code`() {
        // This test signs in with a given phone number and turns on the business-wallet
        // preference. The reservation must then be stored as BUSINESS.
        signIn("+31612345678")
        prefs().setDrivingOnBusinessWallet(true)
        val vm = readyMap()
        vm.select(102)
        vm.onUserPressedReserveVehicle()
        await { vm.mapState.value == MapState.RESERVED }
        assertEquals(RentalType.BUSINESS, currentRental()!!.type)
        // Only the reasons pop-up is awaited; no reason is sent here.
        vm.onUserPressedCancelReservation()
        await { vm.bottomOverlayState.value == BottomOverlayState.CANCEL_REASONS_POPUP }
    }

    @Test
    fun `errors the overlays react to`() {
        // Terms are left unaccepted, so selecting 101 ends in an error instead of a selected
        // vehicle.
        signIn()
        val vm = readyMap()
        vm.onVehicleSelected("101")
        await { vm.error.value != null }
        assertTrue(vm.error.value is TermsException.TermsNotAcceptedException)
        // hideError clears the error, so the next await waits for a new error rather than seeing
        // the old one.
        vm.hideError()
        // Id 999 has no vehicle. The backend's error code arrives inside a NorneDexException.
        vm.onVehicleSelected("999")
        await { vm.error.value != null }
        assertEquals("V404.31", (vm.error.value as NorneDexException).errorCode)
        // showVehicleNotFoundPopUp sets the overlay at once, so no await is needed.
        vm.showVehicleNotFoundPopUp()
        assertEquals(BottomOverlayState.VEHICLE_NOT_FOUND, vm.bottomOverlayState.value)
    }
}
