package nl.nornedex.gourban.app.presentation.ui.endride

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.presentation.ui.map.RentalRatingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 38's start (end-rental tutorial for tail-box vehicles) and job 39: rate the ended ride. */
class RentalRatingJobTest : RideTest() {
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }.apply { registry.currentState = Lifecycle.State.RESUMED }

    @Test
    fun `tail-box vehicles get the end-rental tutorial, then the ride is ended and rated`() {
        val rental = activeRide(106)
        val rating = RentalRatingViewModel(get())
        var tutorial = false
        var endRide: Rental? = null
        rating.showEndRentalTutorial.collect(owner) { tutorial = true }
        rating.onNavigateToEndRentalEvent.collect(owner) { endRide = it }
        rating.showEndRentalTutorial(rental.copy(vehicle = io { get<VehicleRepository>().getVehicle(101) }))
        until("end-rental tutorial") { tutorial }
        rating.showEndRentalTutorial(rental)
        until("end ride screen") { endRide != null }

        at(4.9100, 52.3750)
        val picture = pictureViewModel()
        picture.endRental(rental.id, photo())
        until("ride ended") { picture.rideEnded.value != null || picture.errorVisible.value }

        rating.rentalRatingId.value = rental.id
        rating.rentalRatingStars.value = 5
        rating.rentalRatingTextFieldContent.value = "Smooth ride"
        rating.showRentalRatingStars()
        assertTrue(rating.showRentalRatingStars.value)
        rating.sendRentalRating()
        until("rating sent") { rating.rentalRatingId.value == 0 || rating.errorVisible.value }
        val rated = io { get<RentalRepository>().getRental(rental.id, get<VehicleRepository>().getVehicleCategories()) }
        assertEquals(5, rated.feedback?.rating)
        assertEquals(0, rating.rentalRatingStars.value)
    }
}
