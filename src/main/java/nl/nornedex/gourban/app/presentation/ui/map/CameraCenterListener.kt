/*
 * Copies each camera center change reported by the Mapbox camera animator into the view model's
 * centerPoint.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.animation.CameraAnimatorChangeListener

class CameraCenterListener(
    private val viewModel: MapViewModel
) : CameraAnimatorChangeListener<Point> {

    override fun onChanged(value: Point) {
        viewModel.centerPoint.value = value
    }
}
