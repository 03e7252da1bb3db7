/*
 * Holds the Compose state for the end-of-ride picture screen and turns a captured picture into an
 * ended rental. Accepting a picture opens a confirmation dialog. endRental then closes the dialogs
 * and calls sendPicture, which loads the vehicle categories and passes them, with the file, rental
 * id and location client, to the end-ride use case. The rental it returns is stored in rideEnded.
 * A null file, whether reported by onPictureTaken or passed to sendPicture, shows the
 * couldNotTakePicture toast instead.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import java.io.File
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.usecase.EndRideUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.components.toast.ToastData
import nl.nornedex.gourban.app.utils.toast.couldNotTakePicture
import nl.nornedex.gourban.app.utils.toast.noToastShowing

class EndRidePictureViewModel(
    private val repository: VehicleRepository,
    private val endRideUseCase: EndRideUseCase,
    private val locationClient: FusedLocationProviderClient
) : BaseViewModel() {
    val rideEnded: MutableState<Rental?> = mutableStateOf(null)
    val toastData: MutableState<ToastData> = mutableStateOf(noToastShowing)
    val toastVisibility = mutableStateOf(false)
    val picture = mutableStateOf<File?>(null)
    val acceptPictureLoading = mutableStateOf(false)
    val dialogConfirmPicture = mutableStateOf(false)

    val dialogEndRentalError = mutableStateOf(false)
    val errorCode = mutableStateOf<String?>(null)

    /**
     * errorCode is overwritten on every call, so hiding the dialog with the default argument also
     * clears any code shown before.
     */
    fun showEndRentalErrorPopUp(show: Boolean, errorCode: String? = null) {
        dialogEndRentalError.value = show
        this.errorCode.value = errorCode
    }

    fun dismissToast() {
        toastVisibility.value = false
    }

    /**
     * Only a null file has an effect; a non-null picture is not written into the picture state by
     * this method.
     */
    fun onPictureTaken(picture: File?) {
        runAsync {
            if (picture == null) {
                toastData.value = couldNotTakePicture
                toastVisibility.value = true
            }
        }
    }

    fun onRetryClick() {
        picture.value = null
    }

    fun sendPicture(rentalId: Int, picture: File?) {
        runAsync(acceptPictureLoading) {
            // Returning here skips the repository and use case, so no ride is ended without a
            // file.
            if (picture == null) {
                toastData.value = couldNotTakePicture
                toastVisibility.value = true
                return@runAsync
            }

            val categories = repository.getVehicleCategories()

            rideEnded.value = endRideUseCase(
                picture,
                rentalId,
                categories,
                locationClient
            )
            // Reached only after the use case returns; the early null return above does not pass
            // through this line.
            acceptPictureLoading.value = false
        }
    }

    fun showConfirmationDialog(show: Boolean) {
        dialogConfirmPicture.value = show
    }

    fun showDialogConfirmPicture(show: Boolean) = showConfirmationDialog(show)
    fun acceptPicture() = showConfirmationDialog(true)
    /**
     * Closes the dialog and clears the picture, so the screen goes back to capturing.
     */
    fun cancelPicture() { showConfirmationDialog(false); onRetryClick() }
    /**
     * An oversized image is handled like a failed capture and shows the same toast; the exception
     * is not used.
     */
    fun onTooBigImage(e: Exception) = onPictureTaken(null)
    fun endRental(rentalId: Int, picture: File?) {
        // Both dialogs are hidden and any earlier error code is cleared before sending starts.
        showConfirmationDialog(false); showEndRentalErrorPopUp(false); sendPicture(rentalId, picture)
    }
}
