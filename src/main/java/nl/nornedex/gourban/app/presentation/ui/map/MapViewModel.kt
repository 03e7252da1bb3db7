/*
 * Runs the map screen. It holds Compose state and one-shot events for the UI, and turns user
 * actions and location updates into repository calls for branches, vehicles, directions, users and
 * rentals. Most work goes through runAsync from BaseViewModel, either as inline blocks or as task
 * objects that are given this view model and read or write its internal fields. mapState carries
 * the screen through LOADING, DEFAULT, VEHICLE_DETAILED or STATION_DETAILED, then RESERVED,
 * ACTIVE_RIDE and PARKED, while bottomOverlayState and topOverlayState choose popups on top of it.
 * Timer fields drive the reservation countdown, the ride and park clocks, rental polling and
 * license checks. onMapPaused cancels all of them and onMapResume rebuilds the state through
 * checkIsLoggedIn.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.onesignal.OneSignal
import java.util.Timer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.directions.DirectionsRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.onesignal.OneSignalRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.BranchState
import nl.nornedex.gourban.app.domain.model.branch.BusinessHourDay
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZone
import nl.nornedex.gourban.app.domain.model.directions.Directions
import nl.nornedex.gourban.app.domain.model.rental.ActiveRideState
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.getCurrentParkingStartTime
import nl.nornedex.gourban.app.domain.model.rental.getPhaseTime
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.domain.model.user.ManualVerificationState
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.domain.model.vehicle.toCancellationTagsList
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleFilter
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleType
import nl.nornedex.gourban.app.domain.usecase.ReserveVehicleUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.MapAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.components.toast.ToastData
import nl.nornedex.gourban.app.utils.RegistrationConditions
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.SingleEventWithContent
import nl.nornedex.gourban.app.utils.map.ZoomBounds
import nl.nornedex.gourban.app.utils.map.getNearestBranch
import nl.nornedex.gourban.app.utils.map.getNearestVehiclePosition
import nl.nornedex.gourban.app.utils.map.paddedEdgeInsets
import nl.nornedex.gourban.app.utils.map.paddedEdgeInsetsVehicle
import nl.nornedex.gourban.app.utils.map.showLocationPrompt
import nl.nornedex.gourban.app.utils.map.toFeature
import nl.nornedex.gourban.app.utils.map.toLocation
import nl.nornedex.gourban.app.utils.map.toPoint
import nl.nornedex.gourban.app.utils.time.getMillisSince
import nl.nornedex.gourban.app.utils.time.getRemainingMillis
import nl.nornedex.gourban.app.utils.timer.CountDownJob
import nl.nornedex.gourban.app.utils.timer.CountUpJob
import nl.nornedex.gourban.app.utils.toast.directionsToVehicleNotFound
import nl.nornedex.gourban.app.utils.toast.loadingActiveRentals
import nl.nornedex.gourban.app.utils.toast.noToastShowing
import nl.nornedex.gourban.app.utils.toast.noUserLocation
import nl.nornedex.gourban.app.utils.toast.noVehicleNearbyToast
import unnamed.ActiveRentalUpdateTick
import unnamed.ActiveRideTimeTick
import unnamed.BranchServiceAreasTask
import unnamed.BranchZonesTask
import unnamed.LoadDirections
import unnamed.LoadLicenseVerificationState
import unnamed.LocationPromptCallback
import unnamed.ParkedTimeTick
import unnamed.PromotionalZonesTask
import unnamed.RegisteredUserLoad
import unnamed.RegisteredUserSync
import unnamed.ScooterBranchFilter
import unnamed.ScooterBranchNameFilter
import unnamed.ShowFirstRentalPopUpTask

/**
 * deepLinkVehicleId is selected by selectVehicleByDeepLink, and while it is set it stops
 * onMapResume from recentering on the user. The deep link latitude and longitude stay strings
 * until showVehicleNotFoundPopUp parses them.
 */
class MapViewModel(
    internal val branchRepository: BranchRepository,
    internal val vehicleRepository: VehicleRepository,
    internal val directionsRepository: DirectionsRepository,
    internal val userRepository: UserRepository,
    internal val rentalRepository: RentalRepository,
    private val oneSignalRepository: OneSignalRepository,
    internal val sharedPreferencesUtil: SharedPreferencesUtil,
    private val reserveVehicleUseCase: ReserveVehicleUseCase,
    internal val businessAccountRepository: BusinessAccountRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val mapAnalyticsUseCase: MapAnalyticsUseCase,
    val deepLinkVehicleId: String? = null,
    val deeplinkVehicleLat: String? = null,
    val deeplinkVehicleLon: String? = null,
) : BaseViewModel() {

    /**
     * Held here so the map view can attach and detach the same listener instance.
     */
    var indicatorPositionChangedListener: OnIndicatorPositionChangedListener? = null

    //Coroutine jobs
    private var countDownJob: CountDownJob? = null
    /**
     * Each timer field holds at most one running job: the matching start method cancels the old
     * job before it stores a new one, and the cancel methods null the field.
     */
    private var activeRideTimer: CountUpJob? = null
    /**
     * Counts parked time; started in onUserPressedPark and cancelled when the ride continues.
     */
    private var parkTimer: CountUpJob? = null
    /**
     * Polls the active rental every 5000 ms while a ride is active; created in
     * startUpdateActiveRental.
     */
    private var activeRentalTimer: CountUpJob? = null


    //Data
    private var branches: List<Branch>? = null
    /**
     * Stays null until it is loaded elsewhere; createServiceAreasBasedOnVehicleType and
     * onPromotionalZoneSelected skip zone work while it is null.
     */
    internal var promotionalZones: List<PromotionalZone>? = null
    /**
     * Subset of branches whose name contains "CAR" in any case; used to look up stations and
     * business hours, so both lookups find nothing until getBranches has run.
     */
    private var carBranches: List<Branch>? = null
    /**
     * User point at which the nearest branch was last computed; onUserLocationFound recomputes
     * only after moving more than 2000 from it.
     */
    private var nearestBranchPoint: Point? = null
    /**
     * Set only when showVehicleNotFoundPopUp parses deep link coordinates;
     * findNearestVehicleFromDeeplink measures from it and finds nothing while it is null.
     */
    private var deeplinkPoint: Point? = null
    /**
     * Cached vehicle list, written through setVehicles and read through the parameterless
     * getVehicles.
     */
    private var vehicleList: List<Vehicle>? = null
    /**
     * Vehicle the user tapped before accepting the ground rules; onGroundRulesAccepted selects it
     * again.
     */
    private var pendingVehicleId: String? = null
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so cancelLicenseCheckTimer nulls this
     * and a later start builds a new Timer.
     */
    private var licenseCheckTimer: Timer? = null

    //Current user state
    val user = mutableStateOf<User?>(null)

    //Screen states. Used to determine ui state and markers on map
    val mapState = mutableStateOf(MapState.LOADING)
    /**
     * Bottom overlay choice; most toggle handlers set it back to NONE when the same overlay is
     * already showing.
     */
    var bottomOverlayState = mutableStateOf(BottomOverlayState.NONE)
    /**
     * Top banner state; cleared whenever a vehicle or station becomes detailed.
     */
    var topOverlayState = mutableStateOf(TopOverlayState.NONE)
    /**
     * Contents of the last toast; showToast also sets toastVisibility, and dismissToast hides it
     * and clears the base error state.
     */
    val toastData = mutableStateOf(noToastShowing)
    /**
     * Only visibility is reset on dismiss, so toastData keeps the last toast until the next
     * showToast.
     */
    val toastVisibility = mutableStateOf(false)
    /**
     * Set once by onStyleLoaded and never reset in this class.
     */
    val styleLoaded = mutableStateOf(false)
    /**
     * Active filter set; changeFilters toggles entries, and matchesFilters and
     * createVehicleMarkerFeatures read it.
     */
    val vehicleFilters = mutableStateListOf<VehicleFilter>()
    /**
     * Sent after every filter change so listeners can redraw with the current filters.
     */
    val vehicleFiltersEvent = SingleEventWithContent<List<VehicleFilter>>()

    //Map UI components
    val zoom = mutableStateOf<Double?>(null)
    /**
     * Map centre and user point; userLocation is written only by onUserLocationFound and is null
     * until the first fix.
     */
    val centerPoint = mutableStateOf<Point?>(null)
    /**
     * Every routing, zoom and nearest-vehicle action first checks this for null and shows
     * noUserLocation or does nothing.
     */
    val userLocation = mutableStateOf<Point?>(null) // location indicator which follows the user
    /**
     * Point from which the current route was last requested; onUserLocationFound reroutes once the
     * user drifts beyond a threshold from it.
     */
    private val routeAnchorLocation = mutableStateOf<Point?>(null)
    /**
     * Last nearest branch, compared by id so nearestBranchEvent fires only on a change.
     */
    private val nearestBranch = mutableStateOf<Branch?>(null)
    /**
     * One-shot camera requests that fit two points between the given zoom limits and insets.
     */
    val showZoomBounds = SingleEventWithContent<ZoomBounds>()
    /**
     * Carries operational branches with an image and the user location at load time, which may be
     * null.
     */
    val branchesEvent = SingleEventWithContent<Pair<List<Branch>, Point?>>()
    /**
     * Pair of previous branch (null the first time) and new nearest branch.
     */
    val nearestBranchEvent = SingleEventWithContent<Pair<Branch?, Branch>>()
    /**
     * The three marker events are always sent together, so a type with no visible vehicles gets an
     * empty collection.
     */
    val scooterMarkersEvent = SingleEventWithContent<FeatureCollection>()
    /**
     * E-bike marker features.
     */
    val eBikeMarkersEvent = SingleEventWithContent<FeatureCollection>()
    /**
     * Car marker features.
     */
    val carMarkersEvent = SingleEventWithContent<FeatureCollection>()
    /**
     * Service area geometry events sent by the branch tasks.
     */
    val serviceAreasEvent = SingleEventWithContent<Pair<Feature, FeatureCollection>>()
    /**
     * Promotional zone geometry for the map layers.
     */
    val promotionalZonesEvent = SingleEventWithContent<Pair<FeatureCollection, FeatureCollection>>()
    /**
     * Prohibited area geometry for the map layers.
     */
    val prohibitedAreasEvent = SingleEventWithContent<Pair<Feature, FeatureCollection>>()
    /**
     * One feature for each car branch from getBranches.
     */
    val stationMarkersEvent = SingleEventWithContent<FeatureCollection>()
    /**
     * Last loaded or estimated directions; cleared whenever the selection changes so stale routes
     * are not reused.
     */
    var directions = mutableStateOf<Directions?>(null)
    /**
     * A null payload tells the map to remove the drawn route.
     */
    val route = SingleEventWithContent<FeatureCollection?>()
    /**
     * True while a route is drawn; onUserLocationFound reroutes only while it is set.
     */
    var showingRoute = mutableStateOf<Boolean>(false)

    // Active rental information
    val reservationTimeRemaining = mutableStateOf<Long?>(null)
    /**
     * Elapsed driving and parking millis, reset to 0 before each timer start.
     */
    val activeRideTime = mutableStateOf(0L)
    /**
     * Elapsed parking millis, updated by the park timer.
     */
    val parkedTime = mutableStateOf(0L)
    /**
     * The current rental; reservation, ride and park actions dereference it with !!, so they need
     * a rental loaded first.
     */
    val activeRental = mutableStateOf<Rental?>(null)
    /**
     * Shown for one second after opening the tailbox, then reset in openTopCase.
     */
    val openTailboxSucceeded = mutableStateOf(false)
    /**
     * Loading flag passed to runAsync in openTopCase and also cleared there directly.
     */
    val openTailboxLoading = mutableStateOf(false)
    /**
     * Measured size of the bottom item box, reported by the UI.
     */
    var bottomScreenStateItemBoxSize = mutableStateOf(IntSize.Zero)
    /**
     * Currently selected vehicle; selectVehicle also emits selectedVehicleEvent with a loading
     * flag.
     */
    var selectedVehicle = mutableStateOf<Vehicle?>(null)
    /**
     * Pair of vehicle (null on deselect) and whether to show loading.
     */
    val selectedVehicleEvent = SingleEventWithContent<Pair<Vehicle?, Boolean>>()

    /**
     * Currently selected station; setSelectedStationById updates only this state and sends no
     * event.
     */
    var selectedStation = mutableStateOf<Branch?>(null)
    /**
     * Pair of station and loading flag; the flag is false when a station is picked during a ride.
     */
    val selectedStationEvent = SingleEventWithContent<Pair<Branch?, Boolean>>()

    /**
     * Zone looked up by code in onPromotionalZoneSelected; null when no loaded zone has that code.
     */
    val selectedPromotionalZone = mutableStateOf<PromotionalZone?>(null)

    //Navigation events
    val damageSuccessfulDialogVisible = mutableStateOf(false)
    /**
     * Navigation events sent from runAsync blocks.
     */
    val onNavigateToDamageEvent = SingleEventWithContent<Vehicle>()
    /**
     * Carries the branch id whose station destinations should open.
     */
    val onNavigateToStationDestinations = SingleEventWithContent<Int>()

    //Driving licenses
    val licenseVerificationState = mutableStateOf<LicenseVerificationState?>(null)
    /**
     * Whether the pending license notice shows; not written in this class.
     */
    val showDriversLicensePending = mutableStateOf(false)

    //Car QRCode
    val qrCodeImageUrl = mutableStateOf<String?>(null)

    //Outside of operating hours
    val openingTimes = mutableStateOf<List<BusinessHourDay>>(emptyList())

    /**
     * Billable branch id, fetched once in checkIsLoggedIn and reused on later checks while it is
     * non-null.
     */
    val branchId = mutableStateOf<Int?>(null)

    /**
     * Fired once per install for cars, guarded by the tutorial-finished preference.
     */
    val showCarSharingTutorial = SingleEvent()
    /**
     * Fired when a car reservation is blocked by the verification check.
     */
    val showCarSharingSignUp = SingleEvent()

    // Cancellation reasons
    var cancellationTags = mutableStateListOf<CancellationTag>()
    /**
     * Camera recentering requests sent by centerUserLocation.
     */
    val centerLocationEvent = SingleEventWithContent<Point>()

    /**
     * Loading flags handed to runAsync for each rental action button.
     */
    val reserveRideLoading = mutableStateOf(false)

    /**
     * Loading flag for the start ride button.
     */
    val startRideLoading = mutableStateOf(false)

    /**
     * Loading flag for the park button.
     */
    val parkRideLoading = mutableStateOf(false)

    /**
     * Loading flag for the continue ride button.
     */
    val continueRideLoading = mutableStateOf(false)
    /**
     * Free-text cancellation reason; used and cleared only when the vehicle has no cancellation
     * tags.
     */
    val rentalRatingTextFieldContent = mutableStateOf("")
    /**
     * Business account flag; not written in this class.
     */
    val businessAccountState = mutableStateOf(false)

    /**
     * Flow of the business wallet preference, written through setBusinessRideCheck.
     */
    val businessRideCheck = sharedPreferencesUtil.getDrivingOnBusinessWalletFlow()

    /**
     * Sets mapState to one of three outcomes. A logged-in user with finished registration goes to
     * LOADING and starts the vehicle state and user load and sync tasks. A logged-out user goes to
     * UNAUTHORIZED. Anyone else goes to REGISTRATION_INCOMPLETE. The user is refreshed from the
     * API first, because the registration check reads it.
     */
    internal suspend fun checkIsLoggedIn() {
        val isLoggedIn = isLoggedIn()
        if (isLoggedIn) {
            user.value = userRepository.getUser(true)
        }
        // Fetches the billable branch id once and caches it in branchId; later calls skip the
        // repository.
        val billableBranchId = branchId.value
            ?: branchRepository.getBillableBranchId(fusedLocationProviderClient).also {
                branchId.value = it
            }
        val registrationFinished =
            RegistrationConditions.registrationFinished(user.value, billableBranchId == 601)
        if (isLoggedIn && registrationFinished) {
            mapState.value = MapState.LOADING
            // Vehicle state is requested before the user tasks start, while mapState still says
            // LOADING, so vehicle taps show the loading toast until they finish.
            getVehicleState()
            runAsync(tryFunction = RegisteredUserLoad(this))
            runAsync(tryFunction = RegisteredUserSync(this))
        } else if (!isLoggedIn) {
            mapState.value = MapState.UNAUTHORIZED
        } else {
            mapState.value = MapState.REGISTRATION_INCOMPLETE
        }
    }

    /**
     * Shows the no-vehicles-nearby banner at most once per install: only while the stored flag is
     * false and no vehicle lies within the 5000f radius of the point. The flag is set before the
     * banner.
     */
    internal fun checkUserNotInServiceArea(point: Point, vehicles: List<Vehicle>) {
        if (!sharedPreferencesUtil.getHasNotInServiceAreaPopupBeenShown()
            && vehicles.getNearestVehiclePosition(point, 5000f) == null
        ) {
            sharedPreferencesUtil.setHasNotInServiceAreaPopupBeenShown(true)
            topOverlayState.value = TopOverlayState.NO_VEHICLES_NEARBY
        }
    }

    /**
     * Requests service area and zone layers for a non-car vehicle's branch. It returns early when
     * the vehicle has no branch id or is a car, so car selections also skip promotional zones.
     */
    internal suspend fun createServiceAreasBasedOnVehicleType(vehicle: Vehicle) {
        val vehicleBranchId = vehicle.branchId ?: return
        if (vehicle.vehicleType == VehicleType.CAR) return
        // Every filter has to accept a branch for scooter-like vehicles
        val scooterBranchFilters: List<(Branch) -> Boolean> =
            listOf(ScooterBranchFilter, ScooterBranchNameFilter)
        // Only branches that the repository reports as compatible with the vehicle's branch are
        // kept.
        val compatibleBranchIds = branchRepository.getCompatibleBranches(vehicleBranchId)
        // Branches not loaded yet gives null here and skips the area tasks. An unmatched vehicle
        // type gives an empty list, and the tasks still run with it.
        val serviceAreaBranches = branches?.toList()
            ?.filter { compatibleBranchIds.contains(it.id) }
            ?.filter { branch ->
                when (vehicle.vehicleType) {
                    VehicleType.SCOOTER, VehicleType.SCOOTER_45, VehicleType.MOPED ->
                        scooterBranchFilters.all { it(branch) }
                    // E-bikes match any branch whose name contains "BIKE" in any case, with no
                    // other filter applied.
                    VehicleType.E_BIKE -> branch.name.contains("BIKE", true)
                    else -> false
                }
            }
        if (serviceAreaBranches != null) {
            val vehicleType = vehicle.vehicleType
            runAsync(tryFunction = BranchServiceAreasTask(serviceAreaBranches, this, vehicleType))
            runAsync(tryFunction = BranchZonesTask(serviceAreaBranches, this))
        }
        // Zones are sent whenever they are loaded, independent of whether service area branches
        // were found.
        promotionalZones?.let { zones ->
            runAsync(tryFunction = PromotionalZonesTask(zones, this))
        }
    }

    /**
     * Splits vehicles into scooter-like, e-bike and car marker features and sends all three
     * collections. An empty input sends nothing, so listeners keep their last collections. Only
     * the DISCOUNT filter narrows the list here; type filters are not applied in this method.
     */
    internal suspend fun createVehicleMarkerFeatures(vehicles: List<Vehicle>) {
        if (vehicles.isEmpty()) return
        val scooterPoints = ArrayList<Feature>()
        val eBikePoints = ArrayList<Feature>()
        val carPoints = ArrayList<Feature>()
        val shownVehicles = if (vehicleFilters.contains(VehicleFilter.DISCOUNT)) {
            vehicles.filter { it.discounted }
        } else {
            vehicles
        }
        for (vehicle in shownVehicles) {
            val feature = vehicle.toFeature()
            when (vehicle.vehicleType) {
                // SCOOTER_45 and MOPED share the scooter layer; vehicle types outside these four
                // get no marker.
                VehicleType.SCOOTER, VehicleType.SCOOTER_45, VehicleType.MOPED -> scooterPoints.add(feature)
                VehicleType.E_BIKE -> eBikePoints.add(feature)
                VehicleType.CAR -> carPoints.add(feature)
                else -> Unit
            }
        }
        scooterMarkersEvent.send(FeatureCollection.fromFeatures(scooterPoints))
        eBikeMarkersEvent.send(FeatureCollection.fromFeatures(eBikePoints))
        carMarkersEvent.send(FeatureCollection.fromFeatures(carPoints))
    }

    /**
     * Estimates travel without a routing call, from straight-line distance and a fixed speed. The
     * result has no route geometry. Example: 1000 m walking gives 1000 / 5000 = 0.2 h, so 12
     * minutes; driving the same distance gives 1.2 minutes.
     */
    internal fun getEstimatedDirections(origin: Point, destination: Point, transportType: TransportType) {
        val distance = origin.toLocation().distanceTo(destination.toLocation())
        // Speed in metres per hour
        val speed = when (transportType) {
            TransportType.WALKING -> 5000
            TransportType.DRIVING -> 50000
        }
        // distance is a Float, so this is floating-point division even though speed is an Int.
        val hours = distance / speed
        // Duration in minutes
        directions.value = Directions(null, distance.toDouble(), 60.0 * hours)
    }

    /**
     * Launches the license verification state load through runAsync.
     */
    internal fun getLicenseVerificationState() {
        runAsync(tryFunction = LoadLicenseVerificationState(this))
    }

    /**
     * Launches the vehicle state task; called from checkIsLoggedIn for fully registered users.
     */
    internal fun getVehicleState() {
        runAsync(tryFunction = MapViewModelGetVehicleStateClosure(this))
    }

    /**
     * Returns without changes when no nearest branch is found. The point is stored even when the
     * branch is unchanged, so the 2000 threshold in onUserLocationFound is measured from the
     * latest check.
     */
    internal suspend fun setNearestBranch(branches: List<Branch>, point: Point) {
        val branch = branches.getNearestBranch(point) ?: return
        if (nearestBranch.value?.id != branch.id) {
            nearestBranchEvent.send(Pair(nearestBranch.value, branch))
        }
        nearestBranch.value = branch
        nearestBranchPoint = point
    }

    /**
     * Moves into RESERVED. The walking route and the camera fit both use the selected vehicle and
     * user location, and are skipped or give a toast when either is missing. The countdown starts
     * only when the rental has an end time.
     */
    internal suspend fun setReservationState(rental: Rental) {
        activeRental.value = rental
        mapState.value = MapState.RESERVED
        routeToSelectedVehicle(false)
        zoomToUserAndVehicle()
        rental.endTime?.let {
            startReservationCountdown(it.getRemainingMillis())
        }
    }

    /**
     * Shows the first-rental popup; onVehicleSelected uses it while the ground rules are not
     * accepted.
     */
    internal fun showFirstRentalPopUp() {
        runAsync(tryFunction = ShowFirstRentalPopUpTask(this))
    }

    /**
     * Restarts the ride clock at the elapsed driving-phase millis with a 1000 ms tick; the
     * fraction of a millisecond is dropped by toLong.
     */
    internal fun startActiveRideTimer(millis: Double) {
        val millisDuration = millis.toLong()
        if (activeRideTimer != null) cancelActiveRideTimer()
        activeRideTime.value = 0L
        activeRideTimer = CountUpJob(millisDuration, 1000L, ActiveRideTimeTick(this)).apply {
            startTimer()
        }
    }

    /**
     * Starts only when no timer is running. The task runs at once (delay 0) and then every 30000
     * ms on a non-daemon timer thread, not on the main thread.
     */
    internal fun startLicenseVerificationStateCheckTimer() {
        if (licenseCheckTimer == null) {
            val timer = Timer(false)
            timer.scheduleAtFixedRate(
                MapViewModelStartLicenseVerificationStateCheckTimerInlinedFixedRateTimerDefaultClosure(this),
                0L,
                30000L
            )
            licenseCheckTimer = timer
        }
    }

    /**
     * Restarts the park clock at the given elapsed parking millis with a 1000 ms tick.
     */
    internal fun startParkTimer(millis: Double) {
        val millisDuration = millis.toLong()
        if (parkTimer != null) cancelParkTimer()
        parkedTime.value = 0L
        parkTimer = CountUpJob(millisDuration, 1000L, ParkedTimeTick(this)).apply {
            startTimer()
        }
    }

    /**
     * Polls the active rental every 5000 ms, starting from 0, replacing any running poller.
     */
    internal fun startUpdateActiveRental() {
        if (activeRentalTimer != null) cancelActiveRentalTimer()
        activeRentalTimer = CountUpJob(0L, 5000L, ActiveRentalUpdateTick(this)).apply {
            startTimer()
        }
    }

    /**
     * Stops the ride clock and nulls the field so the next start creates a new job.
     */
    fun cancelActiveRideTimer() {
        activeRideTimer?.cancelTimer()
        activeRideTimer = null
    }

    /**
     * Cancelling also nulls the field, which lets startLicenseVerificationStateCheckTimer build a
     * new Timer later.
     */
    fun cancelLicenseCheckTimer() {
        licenseCheckTimer?.cancel()
        licenseCheckTimer = null
    }

    /**
     * Stops the park clock; safe to call when no park timer is running because of the null-safe
     * call.
     */
    fun cancelParkTimer() {
        parkTimer?.cancelTimer()
        parkTimer = null
    }

    /**
     * Toggles one filter: present means remove, absent means add. The event is sent in a launched
     * coroutine so this non-suspending method returns at once.
     */
    fun changeFilters(changedFilter: VehicleFilter) {
        if (vehicleFilters.contains(changedFilter)) {
            vehicleFilters.remove(changedFilter)
        } else {
            vehicleFilters.add(changedFilter)
        }
        viewModelScope.launch {
            vehicleFiltersEvent.send(vehicleFilters)
        }
    }

    /**
     * Stops the reservation countdown without touching reservationTimeRemaining.
     */
    fun cancelCountDownTimer() {
        countDownJob?.cancelTimer()
        countDownJob = null
    }

    /**
     * Clears every filter, which makes matchesFilters accept every vehicle, then notifies
     * listeners.
     */
    fun deleteAllFilters() {
        vehicleFilters.clear()
        viewModelScope.launch {
            vehicleFiltersEvent.send(vehicleFilters)
        }
    }

    /**
     * Hides the toast and clears the error state inherited from BaseViewModel.
     */
    fun dismissToast() {
        toastVisibility.value = false
        errorVisible.value = false
        error.value = null
    }

    /**
     * The dismissal is persisted and license polling stops, so the error does not come back
     * through the check timer.
     */
    fun driversLicenseErrorDismissed() {
        topOverlayState.value = TopOverlayState.NONE
        sharedPreferencesUtil.setDriversLicenseErrorDismissed(true)
        cancelLicenseCheckTimer()
    }

    /**
     * Stops rental polling; called when parking and when the map pauses.
     */
    fun cancelActiveRentalTimer() {
        activeRentalTimer?.cancelTimer()
        activeRentalTimer = null
    }

    /**
     * Requests driving directions from the user to the selected station. With no user location it
     * shows noUserLocation; with no station position it shows directionsToVehicleNotFound.
     */
    fun routeToSelectedStation(allowWalking: Boolean) {
        val userPoint = userLocation.value
        if (userPoint != null) {
            val stationPoint = selectedStation.value?.position?.toPoint()
            if (stationPoint != null) {
                runAsync(
                    tryFunction = LoadDirections(
                        allowWalking,
                        this,
                        TransportType.DRIVING,
                        userPoint,
                        stationPoint
                    )
                )
            } else {
                showToast(directionsToVehicleNotFound)
            }
        } else {
            showToast(noUserLocation)
        }
    }

    /**
     * Picks the filtered vehicle closest to the user within 25000 m, selects it and fits the
     * camera to both points. With no user location no vehicle qualifies, so the no-vehicle toast
     * shows. Example: vehicles at 300 m and 800 m select the 300 m one.
     */
    fun findClosestVehicle() {
        val vehicles = getVehicles()
        var closest: Vehicle? = null
        // Starting at 25000 makes 25000 m the search limit; a vehicle at exactly that distance is
        // also excluded because the comparison is strict.
        var closestDiff = 25000f
        vehicles?.forEach { vehicle ->
            if (vehicle.position != null && matchesFilters(vehicle)) {
                val vehicleLocation = vehicle.position!!.toLocation()
                val userLocation = userLocation.value?.toLocation()
                if (userLocation != null) {
                    val meterDistance = userLocation.distanceTo(vehicleLocation)
                    if (meterDistance < closestDiff) {
                        closest = vehicle
                        closestDiff = meterDistance
                    }
                }
            }
        }
        val nearestVehicle = closest
        if (nearestVehicle != null) {
            // Selection goes through onVehicleSelected, so its state guards and ground-rules check
            // still apply.
            onVehicleSelected(nearestVehicle.id.toString())
            val userLocation = userLocation.value
            if (userLocation != null) {
                viewModelScope.launch {
                    showZoomBounds.send(
                        ZoomBounds(
                            nearestVehicle.position!!,
                            userLocation,
                            minZoom = 8.0,
                            maxZoom = 18.0,
                            insets = paddedEdgeInsetsVehicle
                        )
                    )
                }
                // Returning here skips the no-vehicle toast below.
                return
            }
        }
        showToast(noVehicleNearbyToast)
    }

    /**
     * Same search as findClosestVehicle but measured from the deep link point. While deeplinkPoint
     * is null no vehicle qualifies and the no-vehicle toast shows.
     */
    fun findNearestVehicleFromDeeplink() {
        val vehicles = getVehicles()
        var closest: Vehicle? = null
        var closestDiff = 25000f
        vehicles?.forEach { vehicle ->
            if (vehicle.position != null && matchesFilters(vehicle)) {
                val vehicleLocation = vehicle.position!!.toLocation()
                val deeplinkLocation = deeplinkPoint?.toLocation()
                if (deeplinkLocation != null) {
                    val meterDistance = deeplinkLocation.distanceTo(vehicleLocation)
                    if (meterDistance < closestDiff) {
                        closest = vehicle
                        closestDiff = meterDistance
                    }
                }
            }
        }
        val nearestVehicle = closest
        if (nearestVehicle != null) {
            onVehicleSelected(nearestVehicle.id.toString())
            val point = deeplinkPoint
            if (point != null) {
                viewModelScope.launch {
                    showZoomBounds.send(
                        ZoomBounds(
                            nearestVehicle.position!!,
                            point,
                            minZoom = 8.0,
                            maxZoom = 18.0,
                            insets = paddedEdgeInsetsVehicle
                        )
                    )
                }
                return
            }
        }
        showToast(noVehicleNearbyToast)
    }

    /**
     * Requests walking directions from the user to the selected vehicle, with the same toasts as
     * routeToSelectedStation when either point is missing.
     */
    fun routeToSelectedVehicle(allowWalking: Boolean) {
        val userPoint = userLocation.value
        if (userPoint != null) {
            val vehiclePoint = selectedVehicle.value?.position
            if (vehiclePoint != null) {
                runAsync(
                    tryFunction = LoadDirections(
                        allowWalking,
                        this,
                        TransportType.WALKING,
                        userPoint,
                        vehiclePoint
                    )
                )
            } else {
                showToast(directionsToVehicleNotFound)
            }
        } else {
            showToast(noUserLocation)
        }
    }

    /**
     * Refreshes vehicles through a task. A call with no arguments resolves to the overload below,
     * so reaching this one needs at least one named or positional argument.
     */
    fun getVehicles(
        forceUpdate: Boolean = true,
        handleDeepLink: Boolean = false
    ) {
        runAsync(tryFunction = RefreshVehicles(handleDeepLink, this, forceUpdate))
    }

    /**
     * Returns the cached list without loading; null until setVehicles has stored one.
     */
    fun getVehicles(): List<Vehicle>? {
        return vehicleList
    }

    /**
     * Stores the list read by the nearest-vehicle searches and the service area check.
     */
    fun setVehicles(vehicles: List<Vehicle>?) {
        vehicleList = vehicles
    }

    /**
     * Clears the flag at once, while the map's null route event is delivered from a coroutine.
     */
    fun clearRoute() {
        showingRoute.value = false
        viewModelScope.launch {
            route.send(null)
        }
    }

    /**
     * Returns true when location services are on. Otherwise it shows the system prompt to enable
     * them and returns false, so callers must retry after the user responds.
     */
    fun isLocationEnabled(context: Context, activity: Activity): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isLocationEnabled = LocationManagerCompat.isLocationEnabled(locationManager)
        if (!isLocationEnabled) {
            // Turn on location services
            showLocationPrompt(activity, LocationPromptCallback(activity))
            return false
        }
        return true
    }

    fun isMenuNotificationDotShown(): Boolean {
        // Only the first balance counts. A missing user or balance reads as 0.0 and is not unpaid;
        // a total of -3.5 is.
        val unpaidInvoices = (user.value?.balances?.firstOrNull()?.totalValue ?: 0.0) < 0.0
        return user.value?.hasDriversLicenseError == true || user.value?.hasManualVerificationError == true || unpaidInvoices
    }

    /**
     * Sets the selected station and emits it with the loading flag.
     */
    fun setSelectedStationFromBranch(branch: Branch?, showLoading: Boolean) {
        selectedStation.value = branch
        viewModelScope.launch {
            selectedStationEvent.send(Pair(branch, showLoading))
        }
    }

    /**
     * Sets the selected vehicle and emits it; showLoading defaults to true.
     */
    fun selectVehicle(vehicle: Vehicle?, showLoading: Boolean = true) {
        selectedVehicle.value = vehicle
        viewModelScope.launch {
            selectedVehicleEvent.send(Pair(vehicle, showLoading))
        }
    }

    /**
     * Fits the camera to the user and the selected vehicle between zoom 8 and 18. It does nothing
     * when either point is missing.
     */
    suspend fun zoomToUserAndVehicle() {
        val userPoint = userLocation.value
        if (userPoint != null) {
            val vehiclePoint = selectedVehicle.value?.position
            if (vehiclePoint != null) {
                showZoomBounds.send(
                    ZoomBounds(
                        userPoint,
                        vehiclePoint,
                        8.0,
                        18.0,
                        paddedEdgeInsetsVehicle
                    )
                )
            }
        }
    }

    /**
     * Draws a route only when the directions carry geometry. Estimated directions from
     * getEstimatedDirections have none and lead to the toast.
     */
    fun showRoute(directions: Directions) {
        val directionsFeatureCollection = directions.directions
        if (directionsFeatureCollection != null) {
            showingRoute.value = true
            viewModelScope.launch {
                route.send(directionsFeatureCollection)
            }
        } else {
            showToast(directionsToVehicleNotFound)
        }
    }

    /**
     * Toggles one tag's selection. The list is cleared and refilled because changing a field on an
     * element is not a list change, so observers of the state list would not otherwise update. An
     * index outside the list throws.
     */
    fun onCancellationReasonPressed(index: Int) {
        val updatedCancellationTags = cancellationTags.toMutableList()
        updatedCancellationTags[index].selected = !cancellationTags[index].selected
        cancellationTags.clear()
        cancellationTags.addAll(updatedCancellationTags)
    }

    /**
     * Closes the cancellation flow and returns to the vehicle detail screen.
     */
    fun onCancellationReasonsDialogDeselected() {
        // Dismiss the popup.
        deselectBottomOverlayItem()
        // Go back to previous phase of rental
        mapState.value = MapState.VEHICLE_DETAILED
    }

    /**
     * Analytics are logged on every press, even when there is no location to center on.
     */
    fun onCenterLocationPressed() {
        mapAnalyticsUseCase.onCenterLocationPressed()
        val point = userLocation.value
        if (point != null) {
            centerUserLocation(point)
        }
    }

    /**
     * Closes the business hours overlay only if it is the one showing.
     */
    fun onCloseOutsideBusinessHours() {
        if (bottomOverlayState.value == BottomOverlayState.OUTSIDE_BUSINESS_HOURS) {
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    /**
     * Accepting the rules resumes the pending vehicle selection. pendingVehicleId is not cleared,
     * so a later acceptance would select it again.
     */
    fun onGroundRulesAccepted() {
        // Set ground rules accepted
        sharedPreferencesUtil.setGroundRulesAccepted(true)
        // Dismiss the popup.
        deselectBottomOverlayItem()
        // Select the vehicle that was waiting for the ground rules.
        pendingVehicleId?.let { onVehicleSelected(it) }
    }

    /**
     * Clears both selections, stops all five timers and resets overlay and state to NONE, which
     * makes isInInitialState true until the map resumes.
     */
    fun onMapPaused() {
        onVehicleDeselected()
        onStationDeselected()
        cancelCountDownTimer()
        cancelActiveRideTimer()
        cancelParkTimer()
        cancelActiveRentalTimer()
        cancelLicenseCheckTimer()
        bottomOverlayState.value = BottomOverlayState.NONE
        mapState.value = MapState.NONE
    }

    /**
     * Closes the prohibited zone overlay only if it is the one showing.
     */
    fun onProhibitedZoneDeselected() {
        if (bottomOverlayState.value == BottomOverlayState.PROHIBITED_ZONE) {
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    /**
     * Toggles the prohibited zone overlay.
     */
    fun onProhibitedZoneSelected() {
        if (bottomOverlayState.value == BottomOverlayState.PROHIBITED_ZONE) {
            bottomOverlayState.value = BottomOverlayState.NONE
        } else {
            bottomOverlayState.value = BottomOverlayState.PROHIBITED_ZONE
        }
    }

    /**
     * Closes the promotional zone overlay only if it is the one showing.
     */
    fun onPromotionalZoneDeselected() {
        if (bottomOverlayState.value == BottomOverlayState.PROMOTIONAL_ZONE) {
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    /**
     * Toggles the zone overlay; the zone is looked up only when the overlay opens.
     */
    fun onPromotionalZoneSelected(code: String) {
        if (bottomOverlayState.value == BottomOverlayState.PROMOTIONAL_ZONE) {
            bottomOverlayState.value = BottomOverlayState.NONE
        } else {
            bottomOverlayState.value = BottomOverlayState.PROMOTIONAL_ZONE
            selectedPromotionalZone.value =
                promotionalZones?.find { it.code == code }
        }
    }

    /**
     * Toggles the business hours overlay for the selected vehicle's car branch. Without such a
     * branch, for example before getBranches has loaded, nothing opens.
     */
    fun onShowOutsideBusinessHours() {
        if (bottomOverlayState.value == BottomOverlayState.OUTSIDE_BUSINESS_HOURS) {
            bottomOverlayState.value = BottomOverlayState.NONE
        } else {
            val vehicle = selectedVehicle.value
            val branch = carBranches?.find { branch ->
                vehicle?.branchId != null && branch.id == vehicle.branchId
            }
            if (branch != null) {
                openingTimes.value = branch.businessHours ?: emptyList()
                bottomOverlayState.value = BottomOverlayState.OUTSIDE_BUSINESS_HOURS
            }
        }
    }

    /**
     * Deselects the station. During a ride or while parked the station route is removed. Outside
     * an active rental the screen returns to DEFAULT, or to UNAUTHORIZED when logged out.
     */
    fun onStationDeselected() {
        setSelectedStationFromBranch(null, true)
        if (mapState.value == MapState.ACTIVE_RIDE || mapState.value == MapState.PARKED) {
            directions.value = null
            clearRoute()
        }
        if (!isActiveRental()) {
            mapState.value = if (isLoggedIn()) MapState.DEFAULT else MapState.UNAUTHORIZED
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    /**
     * Closes the QR overlay only if it is the one showing.
     */
    fun onStationQRCodeDeselected() {
        if (bottomOverlayState.value == BottomOverlayState.QR_CODE_INFORMATION) {
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    /**
     * Ignored in initial states and blocked with a toast while loading. Outside a rental it drops
     * any vehicle selection and shows station details. During a ride or while parked the station
     * is selected without loading and a driving route is requested.
     */
    fun onStationSelected(branchId: String) {
        if (isInInitialState()) {
            return
        }

        if (mapState.value == MapState.LOADING) {
            showToast(loadingActiveRentals)
            return
        }

        if (!isActiveRental()) {
            if (selectedVehicle.value != null) {
                selectVehicle(null)
            }
            mapState.value = MapState.STATION_DETAILED
            topOverlayState.value = TopOverlayState.NONE
        }
        // Ids are compared as strings; an unknown id selects null.
        val station = carBranches?.find { it.id.toString() == branchId }

        if (mapState.value == MapState.ACTIVE_RIDE || mapState.value == MapState.PARKED) {
            setSelectedStationFromBranch(station, false)
            routeToSelectedStation(false)
        } else {
            setSelectedStationFromBranch(station, true)
        }
    }

    /**
     * Toggles the route. It redraws cached directions with geometry when present, otherwise it
     * loads a walking route to the vehicle.
     */
    fun onUserPressedShowRoute() {
        if (showingRoute.value) {
            clearRoute()
        } else {
            if (directions.value?.directions != null) {
                showRoute(directions.value!!)
            } else {
                routeToSelectedVehicle(true)
            }
        }
    }

    /**
     * Resets vehicle selection, directions and route, then returns to DEFAULT or UNAUTHORIZED and
     * closes any overlay.
     */
    fun onVehicleDeselected() {
        selectVehicle(null)
        directions.value = null
        clearRoute()
        mapState.value = if (isLoggedIn()) MapState.DEFAULT else MapState.UNAUTHORIZED
        bottomOverlayState.value = BottomOverlayState.NONE
    }

    /**
     * Replaces any visible toast with the new one.
     */
    fun showToast(newToast: ToastData) {
        toastData.value = newToast
        toastVisibility.value = true
    }

    /**
     * Restarts the reservation countdown from the given millis with a 1000 ms step. The callback
     * writes every remaining value, and at 0 it moves the map to DEFAULT and runs the
     * countdown-finished task.
     */
    fun startReservationCountdown(millis: Double) {
        val millisDuration = millis.toLong()
        // Cancel previous countdown
        if (countDownJob != null) cancelCountDownTimer()
        reservationTimeRemaining.value = millisDuration
        countDownJob = CountDownJob(millisDuration, 1000) {
            if (it == 0L) {
                mapState.value = MapState.DEFAULT
                runAsync(tryFunction = ReservationCountdownFinished(this))
            }
            reservationTimeRemaining.value = it
        }.apply {
            startTimer()
        }
    }

    /**
     * No filters accepts everything. With filters set, the vehicle's type filter must be selected,
     * and when DISCOUNT is selected the vehicle must be discounted. Examples: {DISCOUNT} with a
     * discounted vehicle gives true; {SCOOTER, DISCOUNT} with a full-price scooter gives false;
     * {SCOOTER} with an e-bike gives false.
     */
    fun matchesFilters(vehicle: Vehicle): Boolean {
        if (vehicleFilters.isEmpty()) return true
        // Check if the filter is just on discounted vehicles
        // and if the vehicle has a discount
        val vehicleHasDiscount =
            vehicleFilters.contains(VehicleFilter.DISCOUNT) && vehicle.discounted
        // If the discounted filter is the only one on selected
        // and the vehicle is discounted, return true
        if (vehicleFilters.size == 1 && vehicleHasDiscount) {
            return true
        }
        // If we do not find a filter match and we have a discount filter that applies
        // return false and throw the vehicle away
        if (!vehicleFilters.contains(vehicle.vehicleType.toVehicleFilter()) ||
            (!vehicleHasDiscount && vehicleFilters.contains(VehicleFilter.DISCOUNT))
        ) {
            return false
        }
        return true
    }

    /**
     * Runs only for a non-empty deep link id. The vehicle is selected before the list refresh that
     * handles the deep link.
     */
    fun selectVehicleByDeepLink() {
        if (!deepLinkVehicleId.isNullOrEmpty()) {
            onVehicleSelected(deepLinkVehicleId)
            getVehicles(handleDeepLink = true)
        }
    }

    /**
     * Sets the station state only; an unknown id leaves the current selection as it is, and no
     * event is sent.
     */
    fun setSelectedStationById(branchId: Int) {
        val branch = branches?.find { it.id == branchId }
        if (branch != null) {
            selectedStation.value = branch
        }
    }

    /**
     * Centers on the deep link position when both coordinates are present and not the text "null",
     * storing it for findNearestVehicleFromDeeplink. The overlay opens in either case.
     */
    fun showVehicleNotFoundPopUp() {
        val lat = deeplinkVehicleLat
        val lon = deeplinkVehicleLon
        if (!lat.isNullOrEmpty() && !lon.isNullOrEmpty() && lat != "null" && lon != "null") {
            // fromLngLat takes longitude first, so lon comes before lat here.
            val deeplinkPoint = Point.fromLngLat(lon.toDouble(), lat.toDouble())
            this.deeplinkPoint = deeplinkPoint
            centerUserLocation(deeplinkPoint)
        }
        bottomOverlayState.value = BottomOverlayState.VEHICLE_NOT_FOUND
    }

    /**
     * Returns the launched job so callers may wait for or cancel the recentering.
     */
    fun centerUserLocation(point: Point): Job {
        return viewModelScope.launch {
            centerLocationEvent.send(point)
        }
    }

    /**
     * Applies the discount filter through a task.
     */
    fun changeDiscountFilter(discount: Boolean) {
        runAsync(tryFunction = ApplyDiscountFilter(discount, this))
    }

    /**
     * Closes whatever bottom overlay is open.
     */
    fun deselectBottomOverlayItem() {
        bottomOverlayState.value = BottomOverlayState.NONE
    }

    /**
     * Loads branches, then sends the map branch list and builds car stations. The branch event
     * keeps only operational branches that have types and a non-blank image, paired with the user
     * location, which may still be null.
     */
    fun getBranches() {
        runAsync {
            branches = branchRepository.getBranches()
            branchesEvent.send(
                Pair(
                    branches!!.filter {
                        it.state == BranchState.OPERATIONAL && it.types.isNotEmpty()
                                && !it.branchProperties?.branchImage.isNullOrBlank()
                    },
                    userLocation.value
                )
            )
            // Car stations are any branches named with "CAR" in any case, whatever their state.
            carBranches = branches?.filter { it.name.contains("CAR", true) }
            carBranches?.let { carBranches ->
                stationMarkersEvent.send(
                    FeatureCollection.fromFeatures(carBranches.map { it.toFeature() })
                )
            }
        }
    }

    /**
     * Reads the login flag from the user repository.
     */
    fun isLoggedIn(): Boolean {
        return userRepository.isLoggedIn
    }

    /**
     * RESERVED, ACTIVE_RIDE and PARKED count as an active rental; selection handlers use this to
     * keep a rental from being replaced.
     */
    fun isActiveRental(): Boolean {
        return mapState.value == MapState.RESERVED || mapState.value == MapState.PARKED
                || mapState.value == MapState.ACTIVE_RIDE
    }

    /**
     * States in which vehicle and station taps are ignored.
     */
    fun isInInitialState(): Boolean {
        return when (mapState.value) {
            MapState.REGISTRATION_INCOMPLETE, MapState.NONE, MapState.UNAUTHORIZED -> true
            else -> false
        }
    }

    /**
     * Sends the damage navigation event from runAsync.
     */
    fun navigateToDamage(vehicle: Vehicle) {
        runAsync {
            onNavigateToDamageEvent.send(vehicle)
        }
    }

    /**
     * Sends the station destinations navigation event from runAsync.
     */
    fun navigateToStationDestinations(branchId: Int) {
        runAsync {
            onNavigateToStationDestinations.send(branchId)
        }
    }

    /**
     * Stores the reported bottom box size.
     */
    fun onBottomScreenStateItemBoxSizeChanged(size: IntSize) {
        bottomScreenStateItemBoxSize.value = size
    }

    /**
     * Logs the login click for analytics.
     */
    fun onLoginClicked() {
        mapAnalyticsUseCase.mapOnLoginClicked()
    }

    /**
     * Resets to LOADING with no rental, then checkIsLoggedIn picks the real state. Vehicles are
     * refreshed with deep link handling, and the camera recenters on the user only without a deep
     * link vehicle, so a deep link view is not overridden.
     */
    fun onMapResume() {
        runAsync {
            mapAnalyticsUseCase.onMapOpened()
            mapState.value = MapState.LOADING
            activeRental.value = null
            checkIsLoggedIn()
            getVehicles(handleDeepLink = true)
            getLicenseVerificationState()
            if (deepLinkVehicleId.isNullOrEmpty()) {
                userLocation.value?.let { centerUserLocation(it) }
            }
        }
    }

    /**
     * Logs the register click for analytics.
     */
    fun onRegisterClicked() {
        mapAnalyticsUseCase.mapOnRegisterClicked()
    }

    /**
     * Toggles the QR overlay. On opening it loads vehicle categories and uses the car category's
     * image, or null when none exists.
     */
    fun onStationQRCodeSelected() {
        runAsync {
            if (bottomOverlayState.value == BottomOverlayState.QR_CODE_INFORMATION) {
                bottomOverlayState.value = BottomOverlayState.NONE
            } else {
                qrCodeImageUrl.value = vehicleRepository.getVehicleCategories().find {
                    it.toVehicleType() == VehicleType.CAR
                }?.vehicleCategoryProperties?.image
                bottomOverlayState.value = BottomOverlayState.QR_CODE_INFORMATION
            }
        }
    }

    /**
     * Marks the map style as loaded.
     */
    fun onStyleLoaded() {
        styleLoaded.value = true
    }

    /**
     * Stores the fix, reroutes when the user has drifted from the route anchor, checks the service
     * area banner and refreshes the nearest branch after a move of more than 2000. The branch step
     * is skipped until branches are loaded.
     */
    fun onUserLocationFound(point: Point) {
        runAsync {
            userLocation.value = point
            if (showingRoute.value) {
                // The first fix after a route appears becomes its anchor.
                if (routeAnchorLocation.value == null) {
                    routeAnchorLocation.value = point
                }
                // Threshold is 100 when routing to a station during a ride or while parked, else
                // 5. Example: walking 6 from the anchor toward a vehicle triggers a new route and
                // moves the anchor.
                val needsReroute = routeAnchorLocation.value!!.toLocation()
                    .distanceTo(point.toLocation()) > when {
                    selectedStation.value != null
                            && (mapState.value == MapState.ACTIVE_RIDE || mapState.value == MapState.PARKED) -> {
                        100.0f
                    }
                    else -> {
                        5.0f
                    }
                }
                if (needsReroute) {
                    routeAnchorLocation.value = point
                    if (selectedStation.value != null
                        && (mapState.value == MapState.ACTIVE_RIDE || mapState.value == MapState.PARKED)
                    ) {
                        routeToSelectedStation(false)
                    } else {
                        routeToSelectedVehicle(false)
                    }
                }
            }
            val vehicles = getVehicles()
            if (vehicles != null) {
                checkUserNotInServiceArea(point, vehicles)
            }
            val branches = branches ?: return@runAsync
            val lastBranchPoint = nearestBranchPoint
            if (lastBranchPoint == null
                || point.toLocation().distanceTo(lastBranchPoint.toLocation()) > 2000
            ) {
                setNearestBranch(branches, point)
            }
        }
    }

    /**
     * Cancels the active reservation. Only a CANCELLED result proceeds: with no tags on the
     * vehicle's category it returns to vehicle details, otherwise it loads the tags and opens the
     * reasons popup. Either way the countdown and route are cleared.
     */
    fun onUserPressedCancelReservation() {
        runAsync {
            val categories = vehicleRepository.getVehicleCategories()
            val rental =
                rentalRepository.cancelVehicleReservation(activeRental.value!!.id, categories)
            if (rental.state == RentalState.CANCELLED) {
                val cancellationTags = selectedVehicle.value?.vehicleCategory?.cancellationTags
                if (cancellationTags.isNullOrEmpty()) {
                    onCancellationReasonsDialogDeselected()
                } else {
                    this.cancellationTags.clear()
                    this.cancellationTags.addAll(cancellationTags.toCancellationTagsList())
                    bottomOverlayState.value = BottomOverlayState.CANCEL_REASONS_POPUP
                }
                cancelCountDownTimer()
                clearRoute()
            }
        }
    }

    /**
     * Resumes riding after parking. It stops the park clock, restarts the ride clock from the
     * driving-phase time (0 when no phases), restarts polling and clears the route.
     */
    fun onUserPressedContinueRide() {
        runAsync(
            isLoading = continueRideLoading,
        ) {
            val categories = vehicleRepository.getVehicleCategories()
            activeRental.value = rentalRepository.continueRide(
                activeRental.value!!.id,
                categories,
                fusedLocationProviderClient
            )
            mapState.value = MapState.ACTIVE_RIDE
            cancelParkTimer()
            val millis = activeRental.value?.phases?.getPhaseTime(ActiveRideState.DRIVING) ?: 0.0
            startActiveRideTimer(millis)
            startUpdateActiveRental()
            clearRoute()
        }
    }

    /**
     * Extends by the vehicle's first reservation interval, or 10 when none is defined. The
     * countdown restarts from the new end time and the overlay closes.
     */
    fun onUserPressedExtendReservation() {
        runAsync {
            val interval =
                selectedVehicle.value?.reservationPrice?.interval?.firstOrNull()?.interval ?: 10
            val categories = vehicleRepository.getVehicleCategories()
            val rental =
                rentalRepository.extendVehicleReservation(activeRental.value!!.id, interval, categories)
            startReservationCountdown(rental.endTime!!.getRemainingMillis())
            bottomOverlayState.value = BottomOverlayState.NONE
        }
    }

    fun onUserPressedOpenCancelReservationDialog() {
        bottomOverlayState.value = BottomOverlayState.CANCEL_RESERVATION
    }

    fun onUserPressedOpenExtendReservationDialog() {
        bottomOverlayState.value = BottomOverlayState.EXTEND_RESERVATION
    }

    /**
     * Reserves the selected vehicle. For cars, a user with a verified license but an unverified
     * manual check gets the sign-up event instead. A missing vehicle id or a null rental resets to
     * DEFAULT. Reservation state is entered only when the rental comes back in RESERVATION.
     */
    fun onUserPressedReserveVehicle() {
        runAsync(
            isLoading = reserveRideLoading
        ) {
            if (selectedVehicle.value?.vehicleType == VehicleType.CAR) {
                val userDetails = userRepository.getUser(fromApi = true)
                if (userDetails.licenseVerificationState == LicenseVerificationState.VERIFIED
                    && userDetails.manualVerificationState != ManualVerificationState.VERIFIED
                ) {
                    showCarSharingSignUp.send()
                    return@runAsync
                }
            }

            // Reserve vehicle
            val rental = reserveVehicleUseCase.invoke(
                vehicleId = selectedVehicle.value?.id ?: run {
                    mapState.value = MapState.DEFAULT
                    return@runAsync
                },
                fusedLocationProviderClient = fusedLocationProviderClient,
            ) ?: run {
                mapState.value = MapState.DEFAULT
                return@runAsync
            }

            if (rental.state == RentalState.RESERVATION) {
                setReservationState(rental)
            }
            // The tutorial flag is stored before the event, so it shows at most once.
            if (selectedVehicle.value?.vehicleType == VehicleType.CAR && !sharedPreferencesUtil.getCarSharingTutorialFinished()) {
                sharedPreferencesUtil.setCarSharingTutorialFinished(true)
                showCarSharingTutorial.send()
            }
        }
    }

    /**
     * With tags present, the reason lists selected tag texts, so "Too far" and "Price" give
     * "CancelledReasons: Too far; Price; ", and selecting none gives just the prefix. Without
     * tags, the free text is sent and the field is cleared.
     */
    fun onUserPressedSendCancellationReasons() {
        runAsync {
            val selectedCancellationReasons = cancellationTags.filter { it.selected }
            val cancellationReason = if (cancellationTags.isNotEmpty()) {
                var reasons = ""
                for (tag in selectedCancellationReasons) {
                    reasons = "$reasons${tag.text}; "
                }
                "CancelledReasons: $reasons"
            } else {
                val reason = rentalRatingTextFieldContent.value
                rentalRatingTextFieldContent.value = ""
                reason
            }
            rentalRepository.sendCancellationReasons(activeRental.value!!.id, null, cancellationReason)
            onCancellationReasonsDialogDeselected()
        }
    }

    /**
     * Starts the ride for the reserved rental, then begins the ride clock from the driving-phase
     * time, starts polling and clears the walking route.
     */
    fun onUserPressedStartRide() {
        runAsync(
            isLoading = startRideLoading,
        ) {
            val categories = vehicleRepository.getVehicleCategories()
            activeRental.value = rentalRepository.startRide(
                activeRental.value!!.id,
                categories,
                fusedLocationProviderClient
            )
            mapState.value = MapState.ACTIVE_RIDE
            val millis = activeRental.value?.phases?.getPhaseTime(ActiveRideState.DRIVING) ?: 0.0
            startActiveRideTimer(millis)
            startUpdateActiveRental()
            clearRoute()
        }
    }

    /**
     * Parks the vehicle. Ride timers stop, and the park clock starts from the time since the
     * current parking phase began, or from 0 when that is unknown. The rental and PARKED state are
     * set last.
     */
    fun onUserPressedPark() {
        runAsync(
            isLoading = parkRideLoading
        ) {
            val categories = vehicleRepository.getVehicleCategories()
            val rental = rentalRepository.parkVehicle(
                activeRental.value!!.id,
                categories,
                fusedLocationProviderClient
            )
            cancelActiveRideTimer()
            cancelActiveRentalTimer()
            (rental.phases?.getCurrentParkingStartTime())?.let {
                startParkTimer(it.getMillisSince())
            } ?: startParkTimer(0.0)
            activeRental.value = rental
            mapState.value = MapState.PARKED
        }
    }

    /**
     * Guards run in order: initial states are ignored, loading shows a toast, and unaccepted
     * ground rules store the id and show the rules popup. Otherwise it fetches the vehicle, clears
     * old directions, shows details with a walking route and requests its service areas.
     */
    fun onVehicleSelected(vehicleId: String) {
        runAsync {
            if (isInInitialState()) {
                return@runAsync
            }

            if (mapState.value == MapState.LOADING) {
                showToast(loadingActiveRentals)
                return@runAsync
            }

            if (!sharedPreferencesUtil.getGroundRulesAccepted()) {
                pendingVehicleId = vehicleId
                showFirstRentalPopUp()
                return@runAsync
            }

            // Deselect a possible branch.
            if (selectedStation.value != null) {
                setSelectedStationFromBranch(null, true)
            }

            // The id must parse as an Int; toInt throws otherwise.
            val vehicle = vehicleRepository.getVehicle(vehicleId.toInt())
            directions.value = null
            clearRoute()
            selectVehicle(vehicle)
            mapState.value = MapState.VEHICLE_DETAILED
            topOverlayState.value = TopOverlayState.NONE
            routeToSelectedVehicle(false)

            createServiceAreasBasedOnVehicleType(vehicle)
        }
    }

    /**
     * Opens the tailbox of the active rental, then shows success for 1000 ms before resetting it.
     */
    fun openTopCase() {
        runAsync(openTailboxLoading) {
            activeRental.value?.let {
                rentalRepository.openTailbox(it.id, fusedLocationProviderClient)
            }
            openTailboxSucceeded.value = true
            openTailboxLoading.value = false
            delay(1000)
            openTailboxSucceeded.value = false
        }
    }

    /**
     * Registers the push device id only for a logged-in user with a known OneSignal device id.
     */
    fun registerDevice() {
        runAsync {
            if (isLoggedIn()) {
                val playerId = OneSignal.getDeviceState()?.userId
                if (playerId != null) {
                    oneSignalRepository.registerDevice(playerId)
                }
            }
        }
    }

    /**
     * Fits the camera to the user and the nearest cached vehicle. With no user location it shows a
     * toast; without a cache or a nearest vehicle nothing happens.
     */
    fun showNearestLocation() {
        runAsync {
            topOverlayState.value = TopOverlayState.NONE
            val userPoint = userLocation.value
            if (userPoint == null) {
                showToast(noUserLocation)
            } else {
                getVehicles()?.let { parkingVehicles ->
                    parkingVehicles.getNearestVehiclePosition(userPoint)?.let {
                        showZoomBounds.send(
                            ZoomBounds(
                                userPoint,
                                it,
                                maxZoom = 8.0,
                                insets = paddedEdgeInsets
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the negative balance overlay.
     */
    fun showNegativeBalancePopUp() {
        bottomOverlayState.value = BottomOverlayState.NEGATIVE_BALANCE
    }

    /**
     * Opens the vehicle pricing overlay.
     */
    fun showVehiclePricing() {
        bottomOverlayState.value = BottomOverlayState.VEHICLE_PRICING
    }

    /**
     * Persists the business wallet choice that businessRideCheck reads.
     */
    fun setBusinessRideCheck(enabled: Boolean) {
        sharedPreferencesUtil.setDrivingOnBusinessWallet(enabled)
    }

    companion object
}
