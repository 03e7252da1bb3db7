/*
 * Fetches directions between two points for a transport type and maps them to the domain model,
 * which is null when no route comes back.
 */
package nl.nornedex.gourban.app.data.repository.directions

import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.data.network.DirectionsApi
import nl.nornedex.gourban.app.data.repository.asNetworkException
import nl.nornedex.gourban.app.domain.model.directions.Directions

class DirectionsRepository(
    private val directionsApi: DirectionsApi
) {
    suspend fun getDirections(transportType: String, origin: Point, destination: Point): Directions? {
        try {
            return directionsApi.getDirections(
                transportType,
                origin,
                destination
            ).toDomain()
        } catch (e: Exception) {
            // Converted network exceptions are thrown in their converted form; otherwise the
            // original exception is rethrown.
            throw e.asNetworkException() ?: e
        }
    }
}
