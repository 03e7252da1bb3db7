/*
 * Builds the map screen in Jetpack Compose around a single Mapbox MapView. MapScreen shows the map
 * only once location permission is granted, and otherwise launches the permission activity.
 * MapboxMap creates the view, sets its style and a wide starting camera, then hands the same
 * MapView to MapContainer and the overlay. MapContainer, once the view model reports the style
 * loaded, ties the view to the host lifecycle, turns on the location puck, and pushes each
 * view-model event stream into named GeoJSON sources and layer visibility. Functions that read the
 * style throw MapStyleException when it is null, so they rely on the style having loaded first.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.marker.CityMarkerType
import nl.nornedex.gourban.app.presentation.components.marker.CityMarkerView
import nl.nornedex.gourban.app.presentation.ui.locationpermission.LocationPermissionActivity
import nl.nornedex.gourban.app.presentation.ui.map.overlay.MapOverlay
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.error.MapSourceException
import nl.nornedex.gourban.app.utils.error.MapStyleException
import nl.nornedex.gourban.app.utils.map.CameraAnimationType
import nl.nornedex.gourban.app.utils.map.LayerUtil
import nl.nornedex.gourban.app.utils.map.MapBoxUtil
import nl.nornedex.gourban.app.utils.map.getNearestBranch
import nl.nornedex.gourban.app.utils.map.locationScaling
import nl.nornedex.gourban.app.utils.map.toDetailedVehicleMarkerType
import nl.nornedex.gourban.app.utils.map.toFeature
import nl.nornedex.gourban.app.utils.map.toPoint
import nl.nornedex.gourban.app.utils.toBitmap
import unnamed.BranchMarkerConditionBuilder
import unnamed.CityMarkersQueryCallback
import unnamed.DetailedVehicleMarkersQueryCallback
import unnamed.ProhibitedZonesQueryCallback
import unnamed.SmallVehicleMarkersQueryCallback

/**
 * Entry composable that gates the map on location permission: with both permissions granted it
 * renders the map and runs the location check; otherwise it starts LocationPermissionActivity on
 * every composition that sees the permission missing.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MapScreen(
        viewModel: MapViewModel,
        rentalRatingViewModel: RentalRatingViewModel
) {
    val context = LocalContext.current
    // Fine and coarse location are requested as one group, and allPermissionsGranted needs every
    // entry, so granting only coarse location still takes the else branch.
    val locationPermissionState =
            rememberMultiplePermissionsState(
                    permissions =
                            listOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                            )
            )
    val locationPermissionGranted = locationPermissionState.allPermissionsGranted
    if (locationPermissionGranted) {
        MapboxMap(viewModel, rentalRatingViewModel)
        // The action is empty, so here only the view model's isLocationEnabled check runs; it
        // throws ActivityNotFoundException if the context does not resolve to an activity.
        checkUserLocation(context, viewModel, action = {})
    } else {
        val intent = Intent(context, LocationPermissionActivity::class.java)
        context.startActivity(intent)
        // The slide-in-from-bottom enter and hold exit animations apply only when getActivity
        // returns an activity; with null the call is skipped and the activity still starts.
        context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
    }
}

/**
 * Binds one MapView to the view model: lifecycle and location setup happen once the style is
 * loaded, and each event stream below writes into a fixed source id or toggles layers on the
 * current style.
 */
@Composable
fun MapContainer(mapView: MapView, viewModel: MapViewModel) {
    val context = LocalContext.current
    // Lifecycle and location setup wait for styleLoaded, so initLocation and the location plugin
    // act on a map that already has a style.
    if (viewModel.styleLoaded.value) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle, so the observer is added once per lifecycle instance; the
        // disposal result comes from MapScreenMapContainerInvokeInlinedOnDisposeClosure1x1, which
        // receives the same lifecycle and observer. Because the observer is added late, the
        // lifecycle replays the missed ON_CREATE, ON_START and ON_RESUME to it at once.
        DisposableEffect(lifecycle) {
            val observer = getLifecycleObserver(viewModel, mapView)
            lifecycle.addObserver(observer)
            MapScreenMapContainerInvokeInlinedOnDisposeClosure1x1(lifecycle, observer)
        }
        // Keyed on Unit, so it runs once while this branch stays in composition: the location puck
        // and position listener are set up first, then the device is registered.
        LaunchedEffect(Unit) {
            initLocation(context, viewModel, mapView)
            viewModel.registerDevice()
        }
    }
    // The pair holds the branch list and the user location; the location decides which branch is
    // drawn with the LOCATION marker type.
    viewModel.branchesEvent.collect {
        createCityMarkers(context, mapView, it.first, it.second)
    }
    // The pair holds the previous nearest branch (possibly null) and the new one, so both marker
    // images can be redrawn.
    viewModel.nearestBranchEvent.collect {
        addCityLocationMarker(context, mapView, it.first, it.second)
    }
    // The same collection is written to both the small and the detailed scooter source, so both
    // marker sizes always hold the same set of scooters; e-bikes and cars below follow the same
    // pattern.
    viewModel.scooterMarkersEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureCollectionOfSource(style, "small_scooter_markers_source", it)
        MapBoxUtil.setFeatureCollectionOfSource(style, "detailed_scooter_markers_source", it)
    }
    viewModel.eBikeMarkersEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureCollectionOfSource(style, "small_e_bike_markers_source", it)
        MapBoxUtil.setFeatureCollectionOfSource(style, "detailed_e_bike_markers_source", it)
    }
    viewModel.carMarkersEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureCollectionOfSource(style, "small_car_markers_source", it)
        MapBoxUtil.setFeatureCollectionOfSource(style, "detailed_car_markers_source", it)
    }
    viewModel.stationMarkersEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureCollectionOfSource(style, "station_markers_source", it)
    }
    // The first value is a single Feature for the fill, the second a collection of line features
    // for the outline.
    viewModel.serviceAreasEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureOfSource(style, "service_area_fill_source", it.first)
        MapBoxUtil.setFeatureCollectionOfSource(style, "service_area_line_source", it.second)
    }
    // The first collection feeds both the fill and the markers source, so each promotional zone's
    // fill and marker come from the same features.
    viewModel.promotionalZonesEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureCollectionOfSource(style, "promotional_zone_fill_source", it.first)
        MapBoxUtil.setFeatureCollectionOfSource(
                style,
                "promotional_zone_markers_source",
                it.first
        )
        MapBoxUtil.setFeatureCollectionOfSource(style, "promotional_zone_line_source", it.second)
    }
    // As with promotional zones, one prohibited-area feature feeds both the fill and the markers
    // source.
    viewModel.prohibitedAreasEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.setFeatureOfSource(style, "prohibited_area_fill_source", it.first)
        MapBoxUtil.setFeatureOfSource(style, "prohibited_area_markers_source", it.first)
        MapBoxUtil.setFeatureCollectionOfSource(style, "prohibited_area_line_source", it.second)
    }
    // The pair holds the selected vehicle (null on deselection) and whether to move the camera;
    // afterwards layers are reset using the selection's vehicle type, or null when nothing is
    // selected, together with the current filters.
    viewModel.selectedVehicleEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        val selectedVehicle = it.first
        if (selectedVehicle != null) {
            onVehicleSelected(mapView, selectedVehicle, it.second)
        } else {
            onVehicleDeselected(mapView)
        }
        LayerUtil.setLayersBasedOnVehiclesState(
                style,
                it.first?.vehicleType,
                viewModel.vehicleFilters
        )
    }
    viewModel.selectedStationEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        val selectedStationData = it.first
        if (selectedStationData != null) {
            onStationSelected(mapView, selectedStationData, it.second)
        } else {
            onStationDeselected(mapView)
        }

        // During an active rental the layer state is left untouched; otherwise a selected station
        // is treated as VehicleType.CAR when choosing layers, and deselection passes null.
        if (!viewModel.isActiveRental()) {
            LayerUtil.setLayersBasedOnVehiclesState(
                    style,
                    if (it.first != null) VehicleType.CAR else null,
                    viewModel.vehicleFilters
            )
        }
    }
    viewModel.vehicleFiltersEvent.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        LayerUtil.setLayersBasedOnFilters(style, it)
    }
    viewModel.showZoomBounds.collect {
        val map = mapView.getMapboxMap()
        MapBoxUtil.moveMapToBounds(map, it)
    }
    viewModel.route.collect {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        MapBoxUtil.drawDirections(style, it)
    }
    // Centering always flies to zoom 15, whatever the current zoom is.
    viewModel.centerLocationEvent.collect {
        MapBoxUtil.moveMapToPoint(
                map = mapView.getMapboxMap(),
                zoom = 15.0,
                point = it,
                animationType = CameraAnimationType.FLY
        )
    }
}

/**
 * Redraws the marker images of the branch losing and the branch gaining nearest status, under the
 * same city_marker_id ids that createCityMarkers registered, so the layer's iconImage expression
 * keeps resolving to them.
 */
internal fun addCityLocationMarker(
        context: Context,
        mapView: MapView,
        oldNearestBranch: Branch?,
        newNearestBranch: Branch
) {
    val style = mapView.getMapboxMap().style ?: throw MapStyleException()
    // One CityMarkerView is reused: text and type are set and the view is rendered to a bitmap
    // before being changed again, so each set-then-toBitmap pair must stay together.
    val cityMarkerView = CityMarkerView(context)
    // With no previous nearest branch, only the new branch's image is drawn.
    if (oldNearestBranch != null) {
        cityMarkerView.setText(oldNearestBranch.name)
        cityMarkerView.setCityMarkerType(CityMarkerType.CITY)
        val imageId = context.getString(R.string.city_marker_id, oldNearestBranch.id)
        style.addImage(imageId, cityMarkerView.toBitmap())
    }
    cityMarkerView.setText(newNearestBranch.name)
    cityMarkerView.setCityMarkerType(CityMarkerType.LOCATION)
    val imageId = context.getString(R.string.city_marker_id, newNearestBranch.id)
    style.addImage(imageId, cityMarkerView.toBitmap())
}

/**
 * Renders one marker image per branch, fills city_markers_source with one feature per branch, and
 * builds a switchCase icon expression that maps each branch's condition to its image id.
 */
internal fun createCityMarkers(
        context: Context,
        mapView: MapView,
        branches: List<Branch>,
        userLocation: Point?
) {
    val style = mapView.getMapboxMap().style ?: throw MapStyleException()
    val cityMarkerView = CityMarkerView(context)
    val branchesFeature = mutableListOf<Feature>()
    val casePairs = mutableListOf<Expression>()
    // Without a user location no branch is nearest, so every branch gets the CITY marker type.
    val nearestBranch =
            if (userLocation != null) branches.getNearestBranch(userLocation) else null
    branches.forEach { branch ->
        cityMarkerView.setText(branch.name)
        cityMarkerView.setCityMarkerType(
                if (nearestBranch != null && branch.id == nearestBranch.id) {
                    CityMarkerType.LOCATION
                } else {
                    CityMarkerType.CITY
                })
        val imageId = context.getString(R.string.city_marker_id, branch.id)
        style.addImage(imageId, cityMarkerView.toBitmap())
        branchesFeature.add(branch.toFeature())
        // Each branch appends a condition and then its image id, the argument order switchCase
        // expects. Example: branches A and B give [condA, idA, condB, idB], and the fallback added
        // below makes five arguments.
        casePairs.addAll(listOf(eq(BranchMarkerConditionBuilder(branch)), literal(imageId)))
    }
    val branchesFc = FeatureCollection.fromFeatures(branchesFeature)
    MapBoxUtil.setFeatureCollectionOfSource(style, "city_markers_source", branchesFc)
    // Each branch gets its own marker image; anything unmatched gets none
    (style.getLayer("city_markers_layer") as SymbolLayer).iconImage(
            Expression.switchCase(*casePairs.toList().toTypedArray(), literal(""))
    )
}

/**
 * Hides the selected-station layer; the selected station source keeps its last feature.
 */
@Throws(MapStyleException::class)
internal fun onStationDeselected(mapView: MapView) {
    val style = mapView.getMapboxMap().style ?: throw MapStyleException()
    LayerUtil.setStationSelectedLayerVisibility(style, Visibility.NONE)
}

/**
 * Shows the selected-station layer, puts a single point at the station's position into its source
 * and, if asked, eases the camera there. The zoom is raised to at least 16: at zoom 12.5 the
 * camera goes to 16.0, at 17 it stays at 17.
 */
@Throws(MapSourceException::class, MapStyleException::class)
internal fun onStationSelected(mapView: MapView, station: Branch, moveCamera: Boolean) {
    val style = mapView.getMapboxMap().style ?: throw MapStyleException()
    val feature = Feature.fromGeometry(station.position.toPoint())
    LayerUtil.setStationSelectedLayerVisibility(style, Visibility.VISIBLE)
    val stationMarkerFc = FeatureCollection.fromFeatures(listOf(feature))
    MapBoxUtil.setFeatureCollectionOfSource(
            style,
            "selected_station_marker_source",
            stationMarkerFc
    )
    if (moveCamera) {
        val zoomLevel = mapView.getMapboxMap().cameraState.zoom
        MapBoxUtil.moveMapToPoint(
                map = mapView.getMapboxMap(),
                zoom =
                        if (zoomLevel < 16) {
                            16.0
                        } else {
                            zoomLevel
                        },
                point = station.position.toPoint(),
                animationType = CameraAnimationType.EASE
        )
    }
}

/**
 * Hides the selected-vehicle layer; null is passed as the vehicle type because nothing is
 * selected.
 */
@Throws(MapStyleException::class)
internal fun onVehicleDeselected(mapView: MapView) {
    val style = mapView.getMapboxMap().style ?: throw MapStyleException()
    LayerUtil.setVehicleSelectedLayerVisibility(style, Visibility.NONE, null)
}

/**
 * Shows the selected-vehicle layer for the vehicle's type, writes one point feature tagged with
 * its detailed marker type, and optionally eases the camera. A vehicle with a null position
 * changes nothing, so any earlier selection stays shown.
 */
@Throws(MapSourceException::class, MapStyleException::class)
internal fun onVehicleSelected(mapView: MapView, selectedVehicle: Vehicle, moveCamera: Boolean) {
    if (selectedVehicle.position != null) {
        val style = mapView.getMapboxMap().style ?: throw MapStyleException()
        LayerUtil.setVehicleSelectedLayerVisibility(
                style,
                Visibility.VISIBLE,
                selectedVehicle.vehicleType
        )
        val point = selectedVehicle.position
        // The marker type's enum name is stored as the string property
        // detailed_vehicle_marker_type on the feature.
        val detailedVehiclesMarkerType = selectedVehicle.toDetailedVehicleMarkerType().name
        val feature = Feature.fromGeometry(point)
        feature.addStringProperty(
                "detailed_vehicle_marker_type",
                detailedVehiclesMarkerType
        )
        mapView.getMapboxMap().style?.let {
            val selectedVehicleFc = FeatureCollection.fromFeatures(listOf(feature))
            MapBoxUtil.setFeatureCollectionOfSource(
                    it,
                    "selected_detailed_vehicle_marker_source",
                    selectedVehicleFc
            )
        }
        // Below zoom 11 the camera jumps to 13, while 11 and above are kept: zoom 9 becomes 13,
        // zoom 12 stays 12.
        if (moveCamera) {
            val zoomLevel = mapView.getMapboxMap().cameraState.zoom
            MapBoxUtil.moveMapToPoint(
                    map = mapView.getMapboxMap(),
                    zoom =
                            if (zoomLevel < 11) {
                                13.0
                            } else {
                                zoomLevel
                            },
                    point = selectedVehicle.position,
                    animationType = CameraAnimationType.EASE
            )
        }
    }
}

/**
 * Converts the geographic point to its screen pixel and queries rendered features at that one
 * pixel, limited to city_markers_layer; the results go to CityMarkersQueryCallback.
 */
internal fun queryCityMarkers(mapView: MapView, point: Point) {
    mapView.getMapboxMap().queryRenderedFeatures(
            RenderedQueryGeometry(mapView.getMapboxMap().pixelForCoordinate(point)),
            RenderedQueryOptions(listOf("city_markers_layer"), null),
            CityMarkersQueryCallback(mapView)
    )
}

/**
 * One query covers the detailed vehicle layers, prohibited and promotional zone fills and both
 * station layers, so a single callback receives whichever of them lies under the point.
 */
internal fun queryDetailedVehicleMarkers(viewModel: MapViewModel, mapView: MapView, point: Point) {
    mapView.getMapboxMap().queryRenderedFeatures(
            RenderedQueryGeometry(mapView.getMapboxMap().pixelForCoordinate(point)),
            RenderedQueryOptions(
                    listOf(
                            "detailed_scooter_markers_layer",
                            "detailed_e_bike_markers_layer",
                            "detailed_car_markers_layer",
                            "prohibited_area_fill_layer",
                            "promotional_zone_fill_layer",
                            "small_station_markers_layer",
                            "large_station_markers_layer"
                    ),
                    null
            ),
            DetailedVehicleMarkersQueryCallback(viewModel)
    )
}

/**
 * Queries only the prohibited area fill at the point's pixel and passes the result to
 * ProhibitedZonesQueryCallback.
 */
internal fun queryProhibitedZones(viewModel: MapViewModel, mapView: MapView, point: Point) {
    mapView.getMapboxMap().queryRenderedFeatures(
            RenderedQueryGeometry(mapView.getMapboxMap().pixelForCoordinate(point)),
            RenderedQueryOptions(listOf("prohibited_area_fill_layer"), null),
            ProhibitedZonesQueryCallback(viewModel)
    )
}

/**
 * Queries only the three small vehicle marker layers; the callback gets both the view model and
 * the view.
 */
internal fun querySmallVehicleMarkers(viewModel: MapViewModel, mapView: MapView, point: Point) {
    mapView.getMapboxMap().queryRenderedFeatures(
            RenderedQueryGeometry(mapView.getMapboxMap().pixelForCoordinate(point)),
            RenderedQueryOptions(
                    listOf(
                            "small_scooter_markers_layer",
                            "small_e_bike_markers_layer",
                            "small_car_markers_layer"
                    ),
                    null
            ),
            SmallVehicleMarkersQueryCallback(viewModel, mapView)
    )
}

/**
 * Creates the map view, embeds it in Compose, then places MapContainer and MapOverlay over it, all
 * sharing the one MapView instance.
 */
@Composable
fun MapboxMap(viewModel: MapViewModel, rentalRatingViewModel: RentalRatingViewModel) {
    val context = LocalContext.current
    // The MapView is created once and kept across recompositions. AndroidView's factory returns
    // that instance.
    val mapView = remember { MapView(context) }
    val localContext = LocalContext.current
    // Every run of update sets the style, registers a MapboxStyleLoadedListener for this view
    // model and view, and resets the camera to the starting position.
    AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize(),
            update = {
                mapView.getMapboxMap().let {
                    MapBoxUtil.setStyle(it, localContext)
                    it.addOnStyleLoadedListener(MapboxStyleLoadedListener(viewModel, mapView))
                    // Starts at longitude 10, latitude 52 at zoom 2, a wide view; Point.fromLngLat
                    // takes longitude first.
                    val cameraOptions =
                            CameraOptions.Builder()
                                    .center(Point.fromLngLat(10.000, 52.000))
                                    .zoom(2.0)
                                    .build()
                    it.setCamera(cameraOptions)
                }
            }
    )
    MapContainer(mapView, viewModel)
    MapOverlay(mapView, viewModel, rentalRatingViewModel)
}

/**
 * Runs action only when the context resolves to an activity and the view model reports location
 * enabled; a context with no activity throws ActivityNotFoundException instead of returning.
 */
fun checkUserLocation(context: Context, viewModel: MapViewModel, action: () -> Unit) {
    val activity = context.getActivity()
    if (activity != null) {
        // Check if location is enabled
        if (viewModel.isLocationEnabled(context, activity)) {
            action()
        }
    } else {
        throw ActivityNotFoundException()
    }
}

/**
 * Enables the location puck with the marker drawable and the locationScaling expression, then
 * registers a position listener on the location plugin and stores it on the view model.
 */
fun initLocation(context: Context, viewModel: MapViewModel, mapView: MapView) {
    val locationComponentPlugin = mapView.location
    locationComponentPlugin.updateSettings {
        this.enabled = true
        this.locationPuck =
                LocationPuck2D(
                        topImage =
                                AppCompatResources.getDrawable(
                                        context,
                                        R.drawable.ic_location_marker
                                ),
                        scaleExpression = locationScaling
                )
    }

    // The camera is centered only while userLocation is still null and no deep-link vehicle id is
    // set; every position, including that first one, is then passed to onUserLocationFound. The
    // null check runs before onUserLocationFound for the same point.
    val onIndicatorPositionChangedListener =
            OnIndicatorPositionChangedListener { point ->
                if (viewModel.userLocation.value == null &&
                                viewModel.deepLinkVehicleId.isNullOrEmpty()
                ) {
                    viewModel.centerUserLocation(point)
                }
                viewModel.onUserLocationFound(point)
            }
    // The view model keeps the same listener instance that is registered on the plugin.
    viewModel.indicatorPositionChangedListener = onIndicatorPositionChangedListener
    locationComponentPlugin.addOnIndicatorPositionChangedListener(
            onIndicatorPositionChangedListener
    )
}

/**
 * Forwards each lifecycle event to the matching MapView method; ON_START also registers the device
 * before starting the map, ON_CREATE passes no saved state, and other events such as ON_ANY are
 * ignored.
 */
fun getLifecycleObserver(viewModel: MapViewModel, mapView: MapView) =
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                viewModel.registerDevice()
                mapView.onStart()
            } else if (event == Lifecycle.Event.ON_STOP) {
                mapView.onStop()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                mapView.onDestroy()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                mapView.onPause()
            } else if (event == Lifecycle.Event.ON_CREATE) {
                mapView.onCreate(null)
            } else if (event == Lifecycle.Event.ON_RESUME) {
                mapView.onResume()
            }
        }
