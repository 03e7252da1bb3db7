package nl.nornedex.gourban.app.presentation.ui.endride

import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.presentation.ui.endride.summary.EndRideSummaryViewModel
import nl.nornedex.gourban.app.utils.toast.couldNotTakePicture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 38: end a ride with a parking photo and see the summary; the R174 and no-movement endings. */
class EndRideJobsTest : RideTest() {
    @Test
    fun `end the ride with a parking photo and see the summary with distance, time, CO2 and price`() {
        val rental = activeRide()
        at(4.9100, 52.3750)
        val picture = pictureViewModel()
        picture.picture.value = photo()
        picture.acceptPicture()
        assertTrue(picture.dialogConfirmPicture.value)
        picture.endRental(rental.id, picture.picture.value)
        assertTrue(!picture.dialogConfirmPicture.value)
        until("ride ended") { picture.rideEnded.value != null || picture.errorVisible.value }
        assertNull(picture.error.value)
        assertEquals(RentalState.ENDED, picture.rideEnded.value!!.state)

        val summary = EndRideSummaryViewModel(get(), get(), rental.id, true)
        until("summary") { summary.rental.value != null }
        val ended = summary.rental.value!!
        assertTrue(ended.endKilometers!! > ended.startKilometers!!)
        assertNotNull(ended.endTime)
        assertTrue(ended.co2SavedInG!! > 0)
        assertTrue(ended.price!!.priceGross!! > 0)
        summary.updateStars(4)

        assertEquals(4, summary.stars.value)
    }

    @Test
    fun `ending without moving gives the no-movement summary`() {
        val rental = activeRide(103)
        at(4.9005, 52.3731)
        val picture = pictureViewModel()
        picture.endRental(rental.id, photo())
        until("ride ended") { picture.rideEnded.value != null || picture.errorVisible.value }
        assertEquals(RentalState.ENDED_NO_MOVEMENT, picture.rideEnded.value!!.state)
    }

    @Test
    fun `errors - no picture, outside the area (R174_1), no parking zone (R174_2)`() {
        val rental = activeRide(102)
        val picture = pictureViewModel()
        picture.endRental(rental.id, null)
        until("toast") { picture.toastVisibility.value }
        assertEquals(couldNotTakePicture, picture.toastData.value)

        at(5.5, 52.0)
        picture.endRental(rental.id, photo())
        until("error") { picture.errorVisible.value }
        assertEquals("R174.1", (picture.error.value as NorneDexException).errorCode)
        picture.hideError()

        at(4.865, 52.358)
        picture.endRental(rental.id, photo())
        until("error") { picture.errorVisible.value }
        assertEquals("R174.2", (picture.error.value as NorneDexException).errorCode)
        assertNull(picture.rideEnded.value)

        picture.hideError()
        at(4.9100, 52.3750)
        picture.endRental(rental.id, photo())
        until("ride ended") { picture.rideEnded.value != null }
    }
}
