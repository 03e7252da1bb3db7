/*
 * Restores the map from the current rental. It loads the vehicle categories, fetches the rental
 * and branches on its state. Depending on that state it selects the rental's vehicle, sets the
 * reservation, active-ride or parked state and starts the matching timers, or falls back to the
 * default state. A flag records whether the rental left the selection free; if so, a deep-linked
 * vehicle is selected afterwards. Last, a previously selected station is sent again, and its
 * detail view reopens only when the map ended in the default state.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.domain.model.rental.ActiveRideState
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.getCurrentParkingStartTime
import nl.nornedex.gourban.app.domain.model.rental.getPhaseTime
import nl.nornedex.gourban.app.utils.time.getMillisSince
import nl.nornedex.gourban.app.utils.time.getSecondsSince
import nl.nornedex.gourban.app.utils.toast.reservationExpired

class MapViewModelGetVehicleStateClosure(private val viewModel: MapViewModel) : suspend () -> Unit {

    @Suppress("CyclomaticComplexMethod")
    override suspend fun invoke() {
        with(viewModel) {
            val categories = vehicleRepository.getVehicleCategories()
            var selectVehicleByDeepLink = true
            val rental = rentalRepository.getCurrentRental(vehicleCategories = categories)
            when (rental?.state) {
                RentalState.RESERVATION -> {
                    selectVehicleByDeepLink = false
                    // A missing end time maps to -1, so it counts as not expired. A reservation
                    // whose end time is now or already past shows the expiry toast instead of
                    // restoring the vehicle.
                    if ((rental.endTime?.let { getSecondsSince(it) } ?: -1L) >= 0) {
                        mapState.value = MapState.DEFAULT
                        showToast(reservationExpired)
                    } else {
                        val vehicle = rental.vehicle
                        // Without a vehicle id, nothing is selected and the map state is left
                        // unchanged.
                        if (vehicle?.id != null) {
                            selectVehicle(vehicle, false)
                            createServiceAreasBasedOnVehicleType(vehicle)
                            setReservationState(rental)
                        }
                    }
                }
                RentalState.ACTIVE -> {
                    // If ride is active, check if vehicle exists
                    val vehicle = rental.vehicle
                    if (vehicle == null) {
                        // zet de state terug op default
                        mapState.value = MapState.DEFAULT
                    } else {
                        activeRental.value = rental
                        selectVehicle(vehicle, true)
                        createServiceAreasBasedOnVehicleType(vehicle)
                        if (rental.activeState === ActiveRideState.DRIVING) {
                            val drivingTime: Double =
                                rental.phases?.getPhaseTime(ActiveRideState.DRIVING) ?: 0.0
                            mapState.value = MapState.ACTIVE_RIDE
                            startActiveRideTimer(drivingTime)
                            startUpdateActiveRental()
                        } else if (rental.activeState === ActiveRideState.PARKING) {
                            val phaseStartTime = rental.phases?.getCurrentParkingStartTime()
                            // This is the time in milliseconds since the current parking phase
                            // began, or 0.0 when the phases or the start time are missing.
                            val elapsedMillis: Double = phaseStartTime?.let { getMillisSince(it) } ?: 0.0
                            mapState.value = MapState.PARKED
                            startParkTimer(elapsedMillis)
                        }
                        // This is reached only when a vehicle exists, so an active rental without
                        // a vehicle still allows deep-link selection.
                        selectVehicleByDeepLink = false
                    }
                }
                RentalState.EXPIRED -> {
                    val endTime = rental.endTime
                    // The toast appears only when the rental ended less than 100 seconds ago;
                    // older expiries are deselected silently.
                    if (endTime != null && getSecondsSince(endTime) < 100) {
                        showToast(reservationExpired)
                    }
                    onVehicleDeselected()
                    selectVehicleByDeepLink = true
                }
                else -> {
                    mapState.value = MapState.DEFAULT
                }
            }

            if (selectVehicleByDeepLink) {
                selectVehicleByDeepLink()
            }

            // Stuur het geselecteerde station opnieuw
            if (selectedStation.value != null) {
                // Deselection is allowed only from the default state. In that case the station is
                // sent with true and the map switches to station detail; otherwise it is sent with
                // false.
                val allowDeselection = mapState.value === MapState.DEFAULT
                if (allowDeselection) {
                    viewModelScope.launch {
                        selectedStationEvent.send(Pair(selectedStation.value, true))
                    }
                    mapState.value = MapState.STATION_DETAILED
                } else {
                    viewModelScope.launch {
                        selectedStationEvent.send(Pair(selectedStation.value, false))
                    }
                }
            }
        }
    }
}
