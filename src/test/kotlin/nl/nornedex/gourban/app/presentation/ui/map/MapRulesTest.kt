/*
 * Checks the rules beneath the map screen without making a rental. These cover filter matching and
 * layer visibility, the closest-vehicle search, zoom interpolation stops, taps on no-parking
 * zones, marker splitting and walking estimates. Vehicle data comes from the repository's
 * getVehicles(true) call against the test backend, so each expected value is counted from that
 * same list. Tests that touch layers or sources first load the app style into a Robolectric
 * MapView through loadedStyle.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.os.Looper
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import unnamed.DetailedVehicleMarkersQueryCallback
import unnamed.ProhibitedZonesQueryCallback
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.utils.map.LayerUtil
import nl.nornedex.gourban.app.utils.map.MapBoxUtil
import nl.nornedex.gourban.app.utils.map.ZoomScaleThreeStopsSecond
import nl.nornedex.gourban.app.utils.map.ZoomScaleTwoStops
import nl.nornedex.gourban.app.utils.map.getNearestVehiclePosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the map jobs rest on: filters, closest vehicle, zoom stops, zone hits. */
class MapRulesTest : MapTestBase() {

    private fun vehicles() = runBlocking { get<VehicleRepository>().getVehicles(true)!! }

    /**
     * The main looper is idled after setStyle so the style has loaded before it is read. Otherwise
     * style would still be null and the !! would throw.
     */
    private fun loadedStyle(mapView: MapView): Style {
        MapBoxUtil.setStyle(mapView.getMapboxMap(), app)
        shadowOf(Looper.getMainLooper()).idle()
        return mapView.getMapboxMap().style!!
    }

    @Test
    fun `filters pick vehicle types, discount narrows them, layers follow`() {
        val vm = mapViewModel()
        val all = vehicles()
        // With no filter chosen, every vehicle matches.
        assertTrue(all.all { vm.matchesFilters(it) })
        // Choosing E_BIKES keeps exactly the e-bikes, in list order.
        vm.changeFilters(VehicleFilter.E_BIKES)
        assertEquals(all.filter { it.vehicleType == VehicleType.E_BIKE }, all.filter { vm.matchesFilters(it) })
        // changeFilters toggles a filter. A second E_BIKES turns it off again, leaving only
        // DISCOUNT, which then keeps discounted vehicles of any type.
        vm.changeFilters(VehicleFilter.E_BIKES)
        vm.changeFilters(VehicleFilter.DISCOUNT)
        assertEquals(all.filter { it.discounted }, all.filter { vm.matchesFilters(it) })

        val style = loadedStyle(MapView(app))
        // Layer visibility follows the filter list. With CARS, the small car markers show while
        // the scooter and e-bike layers are hidden. With DISCOUNT alone, the scooter layer shows
        // again.
        LayerUtil.setLayersBasedOnFilters(style, listOf(VehicleFilter.CARS))
        assertEquals(Visibility.VISIBLE, style.getLayer("small_car_markers_layer")!!.visibility)
        assertEquals(Visibility.NONE, style.getLayer("small_scooter_markers_layer")!!.visibility)
        assertEquals(Visibility.NONE, style.getLayer("detailed_e_bike_markers_layer")!!.visibility)
        LayerUtil.setLayersBasedOnFilters(style, listOf(VehicleFilter.DISCOUNT))
        assertEquals(Visibility.VISIBLE, style.getLayer("small_scooter_markers_layer")!!.visibility)
    }

    @Test
    fun `closest vehicle is the nearest matching one within 25 km`() {
        prefs().setGroundRulesAccepted(true)
        val vm = mapViewModel()
        val all = vehicles()
        vm.setVehicles(all)
        vm.mapState.value = MapState.DEFAULT
        // This point is 0.0001 degrees off vehicle 104's position in each axis.
        // getNearestVehiclePosition returns the vehicle's own point, 4.889, 52.362.
        val nearGb104 = Point.fromLngLat(4.8891, 52.3621)
        assertEquals(Point.fromLngLat(4.889, 52.362), all.getNearestVehiclePosition(nearGb104))
        // findClosestVehicle starts from userLocation and the active filter. With E_BIKES on, it
        // still lands on 104 and opens its detail view.
        vm.userLocation.value = nearGb104
        vm.changeFilters(VehicleFilter.E_BIKES)
        vm.findClosestVehicle()
        await { vm.mapState.value == MapState.VEHICLE_DETAILED }
        assertEquals(104, vm.selectedVehicle.value!!.id)
    }

    @Test
    fun `zoom stops build linear zoom interpolations`() {
        // Each stop pair becomes a zoom level followed by its value in a linear interpolate. With
        // ZoomScaleTwoStops, zoom 11 gives 0.6 and zoom 17 gives 1.0, so zoom 14, halfway between,
        // reads 0.8.
        assertEquals("[\"interpolate\",[\"linear\"],[\"zoom\"],11.0,0.6,17.0,1.0]", interpolate(ZoomScaleTwoStops).toJson())
        assertEquals("[\"interpolate\",[\"linear\"],[\"zoom\"],8.0,0.4,10.0,0.6,12.0,0.8]", interpolate(ZoomScaleThreeStopsSecond).toJson())
    }

    @Test
    fun `a tap inside a no-parking zone opens its pop-up, outside closes it`() {
        val vm = mapViewModel()
        val mapView = MapView(app)
        val style = loadedStyle(mapView)
        // The ring repeats its first point last, as GeoJSON polygons require. It spans 4.88 to
        // 4.90 in longitude and 52.36 to 52.38 in latitude.
        val zone = Polygon.fromLngLats(listOf(listOf(
            Point.fromLngLat(4.88, 52.36), Point.fromLngLat(4.90, 52.36), Point.fromLngLat(4.90, 52.38),
            Point.fromLngLat(4.88, 52.38), Point.fromLngLat(4.88, 52.36)
        )))
        MapBoxUtil.setFeatureOfSource(style, "prohibited_area_fill_source", Feature.fromGeometry(zone))
        // The camera fixes the projection that pixelForCoordinate uses to turn the tap points into
        // pixels.
        mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(amsterdam).zoom(14.0).build())
        // Acts like a map click: the point is turned into a pixel, then both callbacks receive the
        // rendered features there. The marker query runs first and the zone query second, so the
        // zone callback decides the final overlay.
        fun tap(at: Point) {
            val map = mapView.getMapboxMap()
            val pixel = RenderedQueryGeometry(map.pixelForCoordinate(at))
            map.queryRenderedFeatures(pixel, RenderedQueryOptions(listOf("detailed_car_markers_layer", "prohibited_area_fill_layer"), null), DetailedVehicleMarkersQueryCallback(vm))
            map.queryRenderedFeatures(pixel, RenderedQueryOptions(listOf("prohibited_area_fill_layer"), null), ProhibitedZonesQueryCallback(vm))
        }
        // 4.885, 52.375 lies inside the zone. 4.92 lies east of 4.90, outside it, so the second
        // tap closes the overlay to NONE.
        tap(Point.fromLngLat(4.885, 52.375))
        assertEquals(BottomOverlayState.PROHIBITED_ZONE, vm.bottomOverlayState.value)
        tap(Point.fromLngLat(4.92, 52.375))
        assertEquals(BottomOverlayState.NONE, vm.bottomOverlayState.value)
    }

    @Test
    fun `vehicle markers are split by type and the estimated walk is 5 km per hour`() = runBlocking {
        val vm = mapViewModel()
        val style = loadedStyle(MapView(app))
        val all = vehicles()
        vm.createVehicleMarkerFeatures(all)
        // Recording starts after the features are created. await keeps the main looper running
        // until the car batch arrives.
        val cars = vm.carMarkersEvent.record()
        await { cars.isNotEmpty() }
        // The car batch holds one feature per car in the list.
        assertEquals(all.count { it.vehicleType == VehicleType.CAR }, cars.first().features()!!.size)
        assertNotNull(style)
        // The estimate uses 5 km per hour: distance over 5000, times 60. For example, a distance
        // of 1500 gives a duration of 18.
        vm.getEstimatedDirections(amsterdam, Point.fromLngLat(4.9041, 52.3791), TransportType.WALKING)
        val d = vm.directions.value!!
        assertFalse(d.distance <= 0.0)
        assertEquals(d.distance / 5000 * 60, d.duration, 0.01)
    }
}
