/*
 * Fetches vehicles from the repository, stores them and redraws their markers. The refresh is
 * skipped while a vehicle is selected, unless it is forced.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.geojson.Point

class RefreshVehicles(
    private val forceRefresh: Boolean,
    private val viewModel: MapViewModel,
    private val showError: Boolean,
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(viewModel) {
            if (!forceRefresh && selectedVehicle.value != null) return

            val freshVehicles = vehicleRepository.getVehicles(showError) ?: return

            // Only on the first load, when no vehicles are stored yet, is the user's location
            // checked against the service area.
            if (getVehicles() == null) {
                (userLocation.value as Point?)?.let { location ->
                    checkUserNotInServiceArea(point = location, vehicles = freshVehicles)
                }
            }

            setVehicles(freshVehicles)
            createVehicleMarkerFeatures(freshVehicles)
        }
    }
}
