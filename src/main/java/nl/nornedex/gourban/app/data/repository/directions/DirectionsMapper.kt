/*
 * Turns the first route of a directions response into a one-line FeatureCollection, or returns
 * null when there is no route.
 */
package nl.nornedex.gourban.app.data.repository.directions

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import nl.nornedex.gourban.app.data.network.model.directions.DirectionsDTO
import nl.nornedex.gourban.app.domain.model.directions.Directions

fun DirectionsDTO.toDomain(): Directions? {
    // The polyline is decoded with precision 6, and duration is divided by 60, so 900 becomes 15.
    return routes.firstOrNull()?.let { route ->
        Directions(
            directions = FeatureCollection.fromFeature(
                Feature.fromGeometry(LineString.fromPolyline(route.geometry, 6))
            ),
            distance = route.distance,
            duration = route.duration / 60,
        )
    }
}
