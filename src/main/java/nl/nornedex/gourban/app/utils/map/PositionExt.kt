/*
 * Builds a Mapbox Point from a Position, reading coordinates[0] as longitude and coordinates[1] as
 * latitude.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.domain.model.Position

fun Position.toPoint(): Point {
    return Point.fromLngLat(coordinates[0].toDouble(), coordinates[1].toDouble())
}
