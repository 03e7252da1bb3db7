package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.maps.MapView
import com.mapbox.maps.extension.observable.eventdata.StyleLoadedEventData
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.delegates.listeners.OnStyleLoadedListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.gestures

class MapboxStyleLoadedListener(
    private val viewModel: MapViewModel,
    private val mapView: MapView
) : OnStyleLoadedListener {

    /**
     * Listeners are attached here, after the style loads, so the initial load and the queries run
     * against a ready style. Each further style load adds another set of listeners.
     */
    override fun onStyleLoaded(it: StyleLoadedEventData) {
        viewModel.onStyleLoaded()
        // Load the vehicles and branches
        viewModel.getVehicles(forceUpdate = true)
        viewModel.getBranches()
        // Disable rotation gestures
        mapView.gestures.rotateEnabled = false
        // Disable pitch gestures
        mapView.gestures.pitchEnabled = false
        // Handle map clicks
        mapView.getMapboxMap().addOnMapClickListener(MapClickListener(mapView, viewModel))
        // Listen to zoom
        mapView.camera.addCameraZoomChangeListener(CameraZoomListener(viewModel))
        // Listen to camera center changes
        mapView.camera.addCameraCenterChangeListener(CameraCenterListener(viewModel))
        // Listen to map move gestures
        mapView.getMapboxMap().addOnMoveListener(MapMoveListener(viewModel))
    }
}
