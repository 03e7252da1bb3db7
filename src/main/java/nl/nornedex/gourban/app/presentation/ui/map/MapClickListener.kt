/*
 * Handles a map tap by running four queries at the tapped point in a fixed order: city markers,
 * small vehicle markers, detailed vehicle markers, then prohibited zones. It then returns true, so
 * the click counts as handled.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.OnMapClickListener

class MapClickListener(
    private val mapView: MapView,
    private val viewModel: MapViewModel
) : OnMapClickListener {

    override fun onMapClick(point: Point): Boolean {
        queryCityMarkers(mapView, point)
        querySmallVehicleMarkers(viewModel, mapView, point)
        queryDetailedVehicleMarkers(viewModel, mapView, point)
        queryProhibitedZones(viewModel, mapView, point)
        return true
    }
}
