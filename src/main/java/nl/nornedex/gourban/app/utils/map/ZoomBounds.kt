/*
 * Mutable holder of two corner points, zoom limits defaulting to 0–20, and zero edge insets.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets

data class ZoomBounds(
    var point1: Point,
    var point2: Point,
    var minZoom: Double = 0.0,
    var maxZoom: Double = 20.0,
    var insets: EdgeInsets = EdgeInsets(0.0, 0.0, 0.0, 0.0)
)
