/*
 * Handles the results of Mapbox feature queries after a map tap, with one callback per group of
 * queried layers. Each callback flattens the query result to its features, where a failed query
 * counts as no features. It then moves the camera or calls the MapViewModel.
 * BranchMarkerConditionBuilder supplies the two arguments of an equality filter on the city marker
 * key.
 */
package unnamed

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.QueryFeaturesCallback
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.expressions.generated.Expression
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.utils.map.CITY_MARKER_KEY
import nl.nornedex.gourban.app.utils.map.CITY_MARKER_LATITUDE
import nl.nornedex.gourban.app.utils.map.CITY_MARKER_LONGITUDE
import nl.nornedex.gourban.app.utils.map.CameraAnimationType
import nl.nornedex.gourban.app.utils.map.MapBoxUtil
import nl.nornedex.gourban.app.utils.map.PROMOTIONAL_ZONE_KEY
import nl.nornedex.gourban.app.utils.map.VEHICLE_MARKER_KEY
import nl.nornedex.gourban.app.utils.map.VEHICLE_MARKER_LATITUDE
import nl.nornedex.gourban.app.utils.map.VEHICLE_MARKER_LONGITUDE

// What a tap on the map does, per group of queried layers.

private fun Expected<String, List<QueriedFeature>>.features(): List<Feature> = value.orEmpty().map { it.feature }

/**
 * Both coordinate properties must be present; otherwise the result is null and callers skip that
 * feature.
 */
private fun Feature.pointOf(lon: String, lat: String): Point? =
    if (hasProperty(lon) && hasProperty(lat)) Point.fromLngLat(getNumberProperty(lon).toDouble(), getNumberProperty(lat).toDouble()) else null

/** `==` arguments matching a city marker feature to its branch. */
class BranchMarkerConditionBuilder(private val branch: Branch) : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.addArgument(get(CITY_MARKER_KEY))
        // Mapbox equality treats values of different types as unequal, so these arguments match
        // only a property that holds the id as a string.
        builder.addArgument(literal(branch.id.toString()))
    }
}

/** A tapped city zooms in to where its vehicles show. */
class CityMarkersQueryCallback(private val mapView: MapView) : QueryFeaturesCallback {
    override fun run(features: Expected<String, List<QueriedFeature>>) {
        // The first feature that has coordinates is used; if none has any, the camera stays where
        // it is.
        val point = features.features().firstNotNullOfOrNull { it.pointOf(CITY_MARKER_LONGITUDE, CITY_MARKER_LATITUDE) } ?: return
        MapBoxUtil.moveMapToPoint(mapView.getMapboxMap(), 12.0, point, CameraAnimationType.FLY)
    }
}

/** A tapped small marker zooms in to the detailed markers around it. */
class SmallVehicleMarkersQueryCallback(private val viewModel: MapViewModel, private val mapView: MapView) : QueryFeaturesCallback {
    override fun run(features: Expected<String, List<QueriedFeature>>) {
        val point = features.features().firstNotNullOfOrNull { it.pointOf(VEHICLE_MARKER_LONGITUDE, VEHICLE_MARKER_LATITUDE) } ?: return
        // A tap zooms in to 14 only when the map is below zoom 11; at zoom 11 or more the tap
        // changes nothing.
        if (mapView.getMapboxMap().cameraState.zoom < 11.0) {
            MapBoxUtil.moveMapToPoint(mapView.getMapboxMap(), 14.0, point, CameraAnimationType.EASE)
        }
    }
}

/**
 * A tapped vehicle, station or zone is selected, in that order of precedence; a tap on nothing
 * clears the selected vehicle or station.
 */
class DetailedVehicleMarkersQueryCallback(private val viewModel: MapViewModel) : QueryFeaturesCallback {
    override fun run(features: Expected<String, List<QueriedFeature>>) {
        val found = features.features()
        val vehicle = found.firstOrNull { it.hasProperty(VEHICLE_MARKER_KEY) }
        val station = found.firstOrNull { it.hasProperty(CITY_MARKER_KEY) }
        // Each kind is looked up across all features, so precedence comes from the order of the
        // when below, not from the feature order: a tap on both a zone and a vehicle selects the
        // vehicle.
        val promotionalZone = found.firstOrNull { it.hasProperty(PROMOTIONAL_ZONE_KEY) }
        when {
            vehicle != null -> viewModel.onVehicleSelected(vehicle.getStringProperty(VEHICLE_MARKER_KEY))
            station != null -> viewModel.onStationSelected(station.getStringProperty(CITY_MARKER_KEY))
            promotionalZone != null -> viewModel.onPromotionalZoneSelected(promotionalZone.getStringProperty(PROMOTIONAL_ZONE_KEY))
            // Any other feature that was found is handled as a no-parking zone.
            found.isNotEmpty() -> viewModel.onProhibitedZoneSelected()
            // An empty tap clears only one thing: a detailed vehicle before a selected station.
            viewModel.mapState.value == MapState.VEHICLE_DETAILED -> viewModel.onVehicleDeselected()
            viewModel.selectedStation.value != null -> viewModel.onStationDeselected()
        }
    }
}

/** A tap outside every no-parking zone closes the no-parking pop-up. */
class ProhibitedZonesQueryCallback(private val viewModel: MapViewModel) : QueryFeaturesCallback {
    override fun run(features: Expected<String, List<QueriedFeature>>) {
        // Any feature that was found keeps the pop-up open. A failed query yields no features and
        // so closes it.
        if (features.features().isEmpty()) viewModel.onProhibitedZoneDeselected()
    }
}
