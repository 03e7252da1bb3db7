/*
 * Holds Compose state for the ride summary screen: the rental loaded once when the view model is
 * created, a star rating set by updateStars, and a flag for showing the rating.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class EndRideSummaryViewModel(
    private val rentalRepository: RentalRepository,
    private val vehicleRepository: VehicleRepository,
    private val rentalId: Int,
    private val isEndRideFlow: Boolean
) : BaseViewModel() {

    /**
     * Stays null until the asynchronous load below finishes, so readers must handle null.
     */
    val rental: MutableState<Rental?> = mutableStateOf(null)
    val stars: MutableState<Int> = mutableStateOf(0)
    val showRating: MutableState<Boolean> = mutableStateOf(true)

    init {
        // Load the finished rental for the summary screen
        runAsync {
            // Vehicle categories are fetched first and then passed into getRental together with
            // the rental id.
            rental.value = rentalRepository.getRental(rentalId, vehicleRepository.getVehicleCategories())
        }
    }

    fun updateStars(index: Int) {
        // Stores the index unchanged with no range check, so passing 3 sets stars to 3.
        stars.value = index
    }
}
