/*
 * Holds the Compose state for rating a finished rental, and routes the user toward ending a
 * rental. sendRentalRating reads the star count, the text and the rental id. It hides the stars,
 * sends the rating only when an id is set, then clears the inputs. showEndRentalTutorial chooses
 * between a tutorial event and the end-rental navigation event.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.SingleEventWithContent

class RentalRatingViewModel(private val rentalRepository: RentalRepository): BaseViewModel() {
    val showRentalRatingStars = mutableStateOf(false)
    val rentalRatingStars = mutableStateOf(0)
    /**
     * Null means there is no rental to rate. sendRentalRating then skips the repository call but
     * still resets the inputs.
     */
    val rentalRatingId: MutableState<Int?> = mutableStateOf(null)

    val onNavigateToEndRentalEvent = SingleEventWithContent<Rental>()
    val showEndRentalTutorial = SingleEvent()
    val rentalRatingTextFieldContent = mutableStateOf("")

    /**
     * Launched on Dispatchers.Main, so the event is sent from the main thread.
     */
    fun navigateToEndRental(rental: Rental) = viewModelScope.launch(Dispatchers.Main) {
        onNavigateToEndRentalEvent.send(rental)
    }

    fun sendRentalRating() {
        runAsync {
            showRentalRatingStars.value = false
            // When no id is set, no rating is sent, but the stars are still hidden and the fields
            // cleared.
            rentalRatingId.value?.let {
                val response = rentalRepository.sendRentalRating(
                    rentalId = it,
                    rating = rentalRatingStars.value,
                    ratingDescription = rentalRatingTextFieldContent.value)
            }
            rentalRatingStars.value = 0
            rentalRatingTextFieldContent.value = ""
            rentalRatingId.value = 0
        }
    }

    fun showEndRentalTutorial(rental: Rental) = viewModelScope.launch(Dispatchers.Main) {
        // Only a tailbox value of true shows the tutorial. A null vehicle, category or properties,
        // or false, goes straight to navigateToEndRental.
        if (rental.vehicle?.vehicleCategory?.vehicleCategoryProperties?.tailbox == true) {
            showEndRentalTutorial.send()
        } else {
            navigateToEndRental(rental)
        }
    }

    fun showRentalRatingStars() { showRentalRatingStars.value = true }
}
