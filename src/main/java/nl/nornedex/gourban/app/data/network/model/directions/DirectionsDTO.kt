/*
 * Models a serializable directions response as a list of routes, each with distance, duration and
 * geometry.
 */
package nl.nornedex.gourban.app.data.network.model.directions

import kotlinx.serialization.Serializable

@Serializable
data class DirectionsDTO(
    val routes: List<RouteDTO>,
) {
    /**
     * Each element of the routes list decodes into one of these.
     */
    @Serializable
    data class RouteDTO(
        val distance: Double,
        val duration: Double,
        val geometry: String,
    )
}
