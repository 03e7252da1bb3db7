/*
 * Reloads vehicles without forcing an update when a pan gesture ends, but only at zoom 8.0 or
 * closer.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.maps.plugin.gestures.OnMoveListener

class MapMoveListener(
    private val viewModel: MapViewModel
) : OnMoveListener {

    /**
     * Returning false leaves the move gesture unconsumed, so the map keeps panning.
     */
    override fun onMove(detector: MoveGestureDetector): Boolean = false

    override fun onMoveBegin(detector: MoveGestureDetector) {}

    override fun onMoveEnd(detector: MoveGestureDetector) {
        viewModel.zoom.value?.run {
            // Example: a zoom of 7.5 skips the fetch and 8.0 triggers it; a null zoom skips it
            // too.
            if (this >= 8.0) {
                viewModel.getVehicles(
                    forceUpdate = false
                )
            }
        }
    }
}
