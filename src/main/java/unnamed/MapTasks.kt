/*
 * Turns branch and zone geometry into Mapbox GeoJSON features for the map view model, and holds
 * the suspend blocks, elapsed-time callbacks and branch predicates it runs. The geometry
 * extensions read a BusinessArea's nested coordinate lists (polygon, then ring, then a
 * longitude-latitude pair) in two ways: as flat rings for outline lines, or grouped into a
 * MultiPolygon for fills. The area tasks build both and send them over the view model's events as
 * one (fill, outlines) pair. The other blocks read repositories and write the view model's state
 * fields, and the tick classes take the time a ticker reports.
 */
package unnamed

import android.app.Activity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.BusinessArea
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZone
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.ui.map.BottomOverlayState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.presentation.ui.map.TopOverlayState
import nl.nornedex.gourban.app.presentation.ui.map.TransportType
import nl.nornedex.gourban.app.utils.map.PROMOTIONAL_ZONE_KEY
import nl.nornedex.gourban.app.utils.map.SERVICE_AREA_VEHICLE_TYPE
import nl.nornedex.gourban.app.utils.map.worldPolygon

// The map view model's background tasks (runAsync blocks), timer ticks and branch filters.

private const val LOCATION_SETTINGS_REQUEST = 1001

/** The rings of every polygon of an area, as points (GeoJSON order: longitude, latitude). */
internal fun BusinessArea.rings(): List<List<Point>> =
    coordinates.flatMap { polygon -> polygon.map { ring -> ring.map { Point.fromLngLat(it[0], it[1]) } } }

/**
 * Unlike rings, this keeps each polygon's rings grouped, so holes stay with their own outer ring;
 * an area of two polygons gives a MultiPolygon of two polygons.
 */
internal fun BusinessArea.toMultiPolygon(): MultiPolygon =
    MultiPolygon.fromLngLats(coordinates.map { polygon -> polygon.map { ring -> ring.map { Point.fromLngLat(it[0], it[1]) } } })

/**
 * Builds one LineString feature per ring, used as outlines; an empty list gives an empty
 * collection.
 */
internal fun List<List<Point>>.toLines(): FeatureCollection =
    FeatureCollection.fromFeatures(map { Feature.fromGeometry(LineString.fromLngLats(it)) })

/** Data a signed-in user with a finished registration needs once: the promotional zones of the billable branch. */
class RegisteredUserLoad(private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Does nothing when no branch id is known yet.
        val branchId = viewModel.branchId.value ?: return
        // The fetched zones replace the stored list rather than being added to it.
        viewModel.promotionalZones = viewModel.branchRepository.getPromotionalZones(branchId)
    }
}

/** Whether the user is in a business account, which shows the business ride switch. */
class RegisteredUserSync(private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any joined account sets true, and a null answer sets false.
        viewModel.businessAccountState.value = viewModel.businessAccountRepository.getJoinedBusinessAccount() != null
    }
}

/** Shades the world outside the service areas and outlines them. */
class BranchServiceAreasTask(
    private val branches: List<Branch>,
    private val viewModel: MapViewModel,
    private val vehicleType: VehicleType,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Branches without a business area are skipped and the rest's rings are pooled. Example:
        // one area with an outer ring and a hole, plus another with a single outer ring, gives
        // three rings.
        val rings = branches.mapNotNull { it.businessArea }.flatMap { it.rings() }
        // The world polygon is the outer ring and every pooled ring becomes a hole in it, so the
        // fill lies outside the area outlines. With no areas at all, the whole world is filled.
        val fill = Feature.fromGeometry(Polygon.fromLngLats(listOf(worldPolygon) + rings))
        // Tags the fill with the vehicle type's enum name, so a map layer can style or filter it
        // per type.
        fill.addStringProperty(SERVICE_AREA_VEHICLE_TYPE, vehicleType.name)
        viewModel.serviceAreasEvent.send(Pair(fill, rings.toLines()))
    }
}

/** The no-parking zones of the branches. */
class BranchZonesTask(private val branches: List<Branch>, private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Only branches with a prohibited overlay count, and each overlay is read with the same
        // extensions as a business area.
        val areas = branches.mapNotNull { it.mapOverlayProhibited }
        // Every overlay's polygons go into one list, so all no-parking zones form a single
        // MultiPolygon feature while each polygon keeps its holes.
        val polygons = areas.flatMap { it.toMultiPolygon().coordinates() }
        viewModel.prohibitedAreasEvent.send(
            Pair(Feature.fromGeometry(MultiPolygon.fromLngLats(polygons)), areas.flatMap { it.rings() }.toLines())
        )
    }
}

/** Promotional zones as fills (carrying the zone code for taps) and outlines. */
class PromotionalZonesTask(private val zones: List<PromotionalZone>, private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Builds one fill feature per zone rather than one merged shape, so a tapped feature
        // carries the code of exactly the zone that was hit.
        val fills = zones.map { zone ->
            Feature.fromGeometry(zone.geoFence.toMultiPolygon()).apply { addStringProperty(PROMOTIONAL_ZONE_KEY, zone.code) }
        }
        viewModel.promotionalZonesEvent.send(
            Pair(FeatureCollection.fromFeatures(fills), zones.flatMap { it.geoFence.rings() }.toLines())
        )
    }
}

/**
 * Asks the directions service for the route; without one the duration is estimated from the
 * straight-line distance. The route is drawn when [showRoute] is set.
 */
class LoadDirections(
    private val showRoute: Boolean,
    private val viewModel: MapViewModel,
    private val transportType: TransportType,
    private val origin: Point,
    private val destination: Point,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any exception from the directions call is treated the same as a missing answer.
        val directions = try {
            viewModel.directionsRepository.getDirections(transportType.value, origin, destination)
        } catch (e: Exception) {
            null
        }
        // Without real directions the view model's estimate is used, and this block sets neither
        // the directions state nor the route.
        if (directions == null) {
            viewModel.getEstimatedDirections(origin, destination, transportType)
            return
        }
        // The stored directions are updated even when the route is not drawn.
        viewModel.directions.value = directions
        if (showRoute) viewModel.showRoute(directions)
    }
}

/** Driver's licence state of a signed-in user: pending card, polling while pending, error pop-up until dismissed. */
class LoadLicenseVerificationState(private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        with(viewModel) {
            // A signed-out user triggers no request and no state change.
            if (!isLoggedIn()) return
            val current = userRepository.getUser(true)
            user.value = current
            licenseVerificationState.value = current.licenseVerificationState
            showDriversLicensePending.value = current.isDriversLicensePending
            // A pending licence starts the check timer and any other state cancels it, so the
            // timer runs only while the last fetched user is pending.
            if (current.isDriversLicensePending) startLicenseVerificationStateCheckTimer() else cancelLicenseCheckTimer()
            // The error pop-up is raised only if the user has not dismissed it before; this block
            // never clears an overlay that is already showing.
            if (current.hasDriversLicenseError && !sharedPreferencesUtil.getDriversLicenseErrorDismissed()) {
                topOverlayState.value = TopOverlayState.DRIVERS_LICENSE_ERROR
            }
        }
    }
}

/**
 * Only switches the bottom overlay; nothing is fetched.
 */
class ShowFirstRentalPopUpTask(private val viewModel: MapViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.bottomOverlayState.value = BottomOverlayState.FIRST_RENTAL_POP_UP
    }
}

/** Keeps the active rental fresh while riding. */
class ActiveRentalUpdateTick(private val viewModel: MapViewModel) : (Long) -> Unit {
    override fun invoke(totalTime: Long) {
        // The reported time is not used. Each tick starts its own runAsync block, which fetches
        // the vehicle categories first because the current rental is resolved with them.
        viewModel.runAsync {
            val categories = viewModel.vehicleRepository.getVehicleCategories()
            // A null rental leaves the last known rental in place rather than clearing it.
            viewModel.rentalRepository.getCurrentRental(vehicleCategories = categories)?.let { viewModel.activeRental.value = it }
        }
    }
}

/**
 * This class and ParkedTimeTick copy the ticker's reported total into state unchanged.
 */
class ActiveRideTimeTick(private val viewModel: MapViewModel) : (Long) -> Unit {
    override fun invoke(totalTime: Long) {
        viewModel.activeRideTime.value = totalTime
    }
}

class ParkedTimeTick(private val viewModel: MapViewModel) : (Long) -> Unit {
    override fun invoke(totalTime: Long) {
        viewModel.parkedTime.value = totalTime
    }
}

/** Scooter service areas come from branches that have an area. */
object ScooterBranchFilter : (Branch) -> Boolean {
    /**
     * Keeps a branch exactly when it has a business area, whatever its name.
     */
    override fun invoke(branch: Branch) = branch.businessArea != null
}

/** Bike and car branches are not scooter service areas. */
object ScooterBranchNameFilter : (Branch) -> Boolean {
    /**
     * Both checks are case-insensitive substring tests: a name containing "bike" or "car"
     * anywhere, such as "City Bike", is dropped. All other names pass, with or without an area.
     */
    override fun invoke(branch: Branch) = !branch.name.contains("BIKE", true) && !branch.name.contains("CAR", true)
}

/** Location is off: offer the system prompt that turns it on. */
class LocationPromptCallback(private val activity: Activity) : OnCompleteListener<LocationSettingsResponse> {
    /**
     * Only a resolvable failure opens the system dialog; success and other errors do nothing. The
     * outcome reaches the activity's result callback with LOCATION_SETTINGS_REQUEST as the request
     * code.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        (task.exception as? ResolvableApiException)?.startResolutionForResult(activity, LOCATION_SETTINGS_REQUEST)
    }
}
