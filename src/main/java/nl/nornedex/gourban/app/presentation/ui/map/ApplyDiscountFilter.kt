/*
 * Adds or removes the DISCOUNT entry in the view model's vehicle filter list, redraws the vehicle
 * markers from the stored vehicles, and then sends the updated list as an event.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ApplyDiscountFilter(
    private val applyDiscount: Boolean,
    private val viewModel: MapViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(viewModel) {
            if (applyDiscount) {
                // This check keeps DISCOUNT from being added twice.
                if (!vehicleFilters.contains(VehicleFilter.DISCOUNT)) {
                    vehicleFilters.add(VehicleFilter.DISCOUNT)
                }
            } else {
                vehicleFilters.remove(VehicleFilter.DISCOUNT)
            }

            getVehicles()?.let { createVehicleMarkerFeatures(it) }

            viewModelScope.launch {
                vehicleFiltersEvent.send(vehicleFilters)
            }
        }
    }
}
