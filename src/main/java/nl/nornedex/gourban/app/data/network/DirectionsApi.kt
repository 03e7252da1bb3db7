package nl.nornedex.gourban.app.data.network

import com.mapbox.geojson.Point
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import nl.nornedex.gourban.app.data.network.model.directions.DirectionsDTO

/**
 * The client's base URL is the directions endpoint itself; points go out as "latitude,longitude".
 */
class DirectionsApi(private val client: HttpClient) {

    suspend fun getDirections(transportType: String, origin: Point, destination: Point): DirectionsDTO =
        client.get {
            parameter("origin", "${origin.latitude()},${origin.longitude()}")
            parameter("destination", "${destination.latitude()},${destination.longitude()}")
            parameter("mode", transportType)
        }.body()
}
