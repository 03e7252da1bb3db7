/*
 * Implements the function type suspend () -> Unit, so an instance can be passed wherever a
 * countdown callback is expected. Invoking it changes only the map view model and shows a toast.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import nl.nornedex.gourban.app.utils.toast.reservationExpired

/**
 * The reservation ran out: the rental and the selected vehicle are cleared and the user is told.
 */
class ReservationCountdownFinished(private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        with(viewModel) {
            activeRental.value = null
            onVehicleDeselected()
            showToast(reservationExpired)
        }
    }
}
