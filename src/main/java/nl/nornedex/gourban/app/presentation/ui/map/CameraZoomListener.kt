/*
 * Copies each camera zoom change into the view model's zoom value, which MapMoveListener reads
 * before it fetches vehicles.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.maps.plugin.animation.CameraAnimatorChangeListener

class CameraZoomListener(
    private val viewModel: MapViewModel
) : CameraAnimatorChangeListener<Double> {

    override fun onChanged(value: Double) {
        viewModel.zoom.value = value
    }
}
