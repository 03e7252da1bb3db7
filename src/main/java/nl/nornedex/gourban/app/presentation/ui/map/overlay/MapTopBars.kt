/*
 * Composables that draw the map's top layer. Each reads the map view model's state and writes back
 * to it from click handlers. AppBar picks one of three bars from the map state. TopOverlay draws
 * the filter panel, the ride and parked cards and two pop-ups, each shown by comparing
 * topOverlayState or mapState with a single value, so pop-ups sharing topOverlayState never show
 * together. UnderAppBarTopOverlay adds the licence-pending notice, and two function classes
 * forward the centre-location action to the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.map.BottomOverlayState
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.presentation.ui.map.TopOverlayState
import nl.nornedex.gourban.app.presentation.ui.map.VehicleFilter
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.DriversLicenseErrorPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.NotInServiceAreaPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.ActiveRideStateTopOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.FilterVehicleOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.ParkedStateTopOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.DefaultAppBar
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.VehicleActiveAppBar
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.VehicleSelectedAppBar
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.DriversLicensePendingCard
import nl.nornedex.gourban.app.presentation.ui.menu.MenuActivity
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.startZendeskChat

/**
 * The map's app bar for the current map state: filters, centre and menu on the plain map; menu,
 * centre and help with a vehicle or station selected; menu and help during a ride. The menu
 * button shows for signed-in users only.
 */
@Composable
fun AppBar(viewModel: MapViewModel, mapState: MapState, centerLocationOnClick: () -> Unit) {
    val context = LocalContext.current
    // Signed in means a non-null user. This gates the menu button on the default bar and the
    // enabled flag of the selected-vehicle bar; the ride bar ignores it.
    val signedIn = viewModel.user.value != null
    // Starts the menu screen and then replaces the transition, so the menu slides in from the
    // bottom while the map holds still. When getActivity yields null, the override is skipped.
    val menuOnClick: () -> Unit = {
        context.startActivity(Intent(context, MenuActivity::class.java))
        context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
    }
    // Help is a bottom overlay rather than another screen, so every bar's help button only sets
    // bottomOverlayState.
    val questionOnClick = { viewModel.bottomOverlayState.value = BottomOverlayState.HELP_POP_UP }
    // Evaluated once per composition and passed to whichever bar is chosen.
    val dot = viewModel.isMenuNotificationDotShown()
    // Any state not listed gets the default bar, the only one with a filter button and filter
    // count. Its filter button toggles: pressing it while FILTERS is set returns to NONE,
    // otherwise it sets FILTERS and replaces any other top overlay.
    when (mapState) {
        MapState.VEHICLE_DETAILED, MapState.STATION_DETAILED, MapState.RESERVED ->
            VehicleSelectedAppBar(menuOnClick, centerLocationOnClick, questionOnClick, enabled = signedIn, showNotificationDot = dot)
        // This bar is passed enabled = true whatever signedIn is.
        MapState.ACTIVE_RIDE, MapState.PARKED -> VehicleActiveAppBar(menuOnClick, questionOnClick, enabled = true, showNotificationDot = dot)
        else -> DefaultAppBar(
            filterCount = viewModel.vehicleFilters.size,
            filterOnClick = {
                viewModel.topOverlayState.value =
                    if (viewModel.topOverlayState.value == TopOverlayState.FILTERS) TopOverlayState.NONE else TopOverlayState.FILTERS
            },
            centerLocationOnClick = centerLocationOnClick,
            menuOnClick = menuOnClick,
            questionOnClick = questionOnClick,
            showMenuButton = signedIn,
            menuEnabled = signedIn,
            showNotificationDot = dot,
        )
    }
}

/**
 * The cards that slide down from the top: vehicle filters, the ride and parked cards, and the
 * pop-ups for being outside the service area and for a driver's licence problem.
 */
@Composable
fun TopOverlay(viewModel: MapViewModel) {
    val context = LocalContext.current
    // Shown while topOverlayState is NO_VEHICLES_NEARBY. Close resets the state to NONE, and the
    // action asks the view model to show the nearest location.
    NotInServiceAreaPopUp(
        onClose = { viewModel.topOverlayState.value = TopOverlayState.NONE },
        onAction = { viewModel.showNearestLocation() },
        visible = viewModel.topOverlayState.value == TopOverlayState.NO_VEHICLES_NEARBY,
    )
    // Both close and start-verification call driversLicenseErrorDismissed first.
    // Start-verification then opens the menu with extra_show_vehicle_category_requirement_overview
    // set to true.
    DriversLicenseErrorPopUp(
        state = viewModel.licenseVerificationState.value,
        onClose = { viewModel.driversLicenseErrorDismissed() },
        onStartChatClicked = { context.startZendeskChat() },
        onStartVerificationClicked = {
            viewModel.driversLicenseErrorDismissed()
            context.startActivity(Intent(context, MenuActivity::class.java).putExtra("extra_show_vehicle_category_requirement_overview", true))
        },
        visible = viewModel.topOverlayState.value == TopOverlayState.DRIVERS_LICENSE_ERROR,
    )
    val mapState = viewModel.mapState.value
    val rental = viewModel.activeRental.value
    // A rental's vehicle takes precedence over the selected one. Both may be null, and the cards
    // receive null as is.
    val vehicle = rental?.vehicle ?: viewModel.selectedVehicle.value
    // Unlike the pop-ups, the filter panel gets no visible flag; it is only composed while FILTERS
    // is set.
    if (viewModel.topOverlayState.value == TopOverlayState.FILTERS) {
        FilterVehicleOverlay(
            filters = viewModel.vehicleFilters,
            scooterOnClick = { viewModel.changeFilters(VehicleFilter.SCOOTERS) },
            bikeOnClick = { viewModel.changeFilters(VehicleFilter.E_BIKES) },
            carOnClick = { viewModel.changeFilters(VehicleFilter.CARS) },
            onClose = { viewModel.topOverlayState.value = TopOverlayState.NONE },
            onDiscountCheckChange = { viewModel.changeFilters(VehicleFilter.DISCOUNT) },
            onDeleteFiltersClick = { viewModel.deleteAllFilters() },
        )
    }
    // Both cards sit 64.dp below the status bar inset in one Box. Each takes its visibility from
    // mapState, so at most one of them shows.
    Box(Modifier.statusBarsPadding().padding(top = 64.dp)) {
        // The == true checks turn a missing vehicle, category, properties or tailbox flag into
        // false.
        ActiveRideStateTopOverlay(
            vehicle = vehicle,
            amount = viewModel.activeRideTime.value,
            isTailboxEnabled = vehicle?.vehicleCategory?.vehicleCategoryProperties?.tailbox == true,
            isDiscounted = vehicle?.discounted == true,
            rentalType = rental?.type,
            onTailboxClicked = { viewModel.openTopCase() },
            onShowVehiclePriceClicked = { viewModel.showVehiclePricing() },
            isVisible = mapState == MapState.ACTIVE_RIDE,
        )
        // The card is given parkedTime as its price, but showPrice and showUnlockButton are fixed
        // to false here.
        ParkedStateTopOverlay(
            vehicle = vehicle,
            price = viewModel.parkedTime.value,
            directions = viewModel.directions.value,
            showPrice = false,
            showUnlockButton = false,
            onTailboxClicked = { viewModel.openTopCase() },
            rentalType = rental?.type,
            onShowVehiclePriceClicked = { viewModel.showVehiclePricing() },
            isVisible = mapState == MapState.PARKED,
        )
    }
}

/** Drawn under the app bar: the notice while the driver's licence is being reviewed. */
@Composable
fun UnderAppBarTopOverlay(viewModel: MapViewModel) {
    // The notice is composed only while showDriversLicensePending is true.
    if (viewModel.showDriversLicensePending.value) {
        // The 72.dp top padding places the notice 8.dp lower than the cards in TopOverlay, which
        // use 64.dp.
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(start = 24.dp, end = 24.dp, top = 72.dp)) {
            DriversLicensePendingCard()
        }
    }
}

/** Centres the map on the user once the location check passed. */
class UserLocationGrantedAction(private val viewModel: MapViewModel) : () -> Unit {
    /**
     * Implements () -> Unit so it can be passed as a plain callback.
     */
    override fun invoke() = viewModel.onCenterLocationPressed()
}

/** The parked card's centre button: the same centring, run after the location check. */
class UserLocationDeniedAction(private val viewModel: MapViewModel) : () -> Unit {
    /**
     * Behaves exactly like UserLocationGrantedAction: both only call onCenterLocationPressed.
     */
    override fun invoke() = viewModel.onCenterLocationPressed()
}
