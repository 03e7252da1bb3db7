/*
 * Holds a route's optional GeoJSON features with its distance and duration, all mutable.
 */
package nl.nornedex.gourban.app.domain.model.directions

import com.mapbox.geojson.FeatureCollection

data class Directions(
    var directions: FeatureCollection? = null,
    var distance: Double,
    var duration: Double
)
