/*
 * Draws the map screen's bottom layer: state cards chosen by MapState and, above them, pop-up
 * dialogs chosen by BottomOverlayState, both read from MapViewModel. BottomOverlay reads the two
 * states and hands their values to BottomScreenContent and PopUpOverlay. Every card and dialog is
 * composed on each pass, and a boolean built from these states only sets whether it is visible.
 * State cards also require the overlay state to be NONE, so opening any dialog hides the card
 * under it. Buttons either call back into the view model or start another activity with a slide-in
 * transition.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZoneType
import nl.nornedex.gourban.app.domain.model.vehicle.ReservationInterval
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.popup.PopUpConfirmation
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.map.BottomOverlayState
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.presentation.ui.map.RentalRatingViewModel
import nl.nornedex.gourban.app.presentation.ui.map.checkUserLocation
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.ActiveRideStateOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.BusinessHoursCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.CancellationReasonsPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.ClosestVehicleCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.ContinueRegistrationCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.FirstRentalPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.HelpPopUpCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.LayerDetailedPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.LoadingCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.NegativeBalancePopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.ParkedStateOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.QRCodeInformationPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.ReservedStateOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.StationInformationCard
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleDetailedStateOverlay
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehicleNotFoundPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.VehiclePricingPopUp
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.WelcomeCard
import nl.nornedex.gourban.app.presentation.ui.menu.MenuActivity
import nl.nornedex.gourban.app.presentation.ui.qr.QRActivity
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.openWebIntent
import nl.nornedex.gourban.app.utils.context.startZendeskChat

/**
 * Root composable that reads both state holders once and passes their values down, so both
 * subtrees see the same values in a pass. PopUpOverlay comes after BottomScreenContent in the Box,
 * so dialogs are drawn on top of the state cards.
 */
@Composable
fun BottomOverlay(viewModel: MapViewModel, rentalRatingViewModel: RentalRatingViewModel) {
    // Holders are kept here, and their .value is read when the children are called, so a change to
    // either state in the view model recomposes this overlay.
    val mapState = viewModel.mapState
    val bottomOverlayState = viewModel.bottomOverlayState

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Display the content based on the current map state
        BottomScreenContent(mapState.value, viewModel, rentalRatingViewModel, bottomOverlayState.value)
        // Show a pop-up overlay depending on the bottom overlay item that is passed to this composable as param
        PopUpOverlay(bottomOverlayState.value, viewModel)
    }
}

/**
 * Composes all dialogs on each pass; each one compares bottomOverlayState with its own constant,
 * so only the dialog matching the current value is visible. Most close handlers call
 * deselectBottomOverlayItem, but the QR code, business hours and cancellation reasons dialogs
 * close through their own view model handlers. VehiclePricingPopUp is the only dialog left out of
 * the composition entirely when no vehicle is selected.
 */
@Composable
fun PopUpOverlay(
    bottomOverlayState: BottomOverlayState,
    viewModel: MapViewModel
) {

    // Used inside click lambdas to read string resources and start activities.
    val context = LocalContext.current

    // Delegated read of selectedVehicle; it is null when nothing is selected, and that null runs
    // through every reservation value derived below.
    val vehicle: Vehicle? by viewModel.selectedVehicle
    // Only the first reservation interval is used. With intervals [(15, 1.00), (30, 1.80)] the
    // extend dialog shows 15 and the gross 1.00 formatted in the vehicle currency; an empty list
    // or a missing price gives null, so the dialog shows 0 and a zero price.
    val reservationInterval: ReservationInterval? = vehicle?.reservationPrice?.interval?.firstOrNull()
    // Falls back to a zero price when no reservation price is available
    val reservationPrice: String =
        reservationInterval?.gross?.formatPrice(viewModel.selectedVehicle.value?.currency)
            ?: (0.0).formatPrice(viewModel.selectedVehicle.value?.currency)


    // Text shown by QRCodeInformationPopUp; it is passed as is, with no null handling here.
    val qrCodeUrl by viewModel.qrCodeImageUrl
    // Opening hours passed to BusinessHoursCard when the app is outside business hours.
    val openingTimes by viewModel.openingTimes

    // Discount text for the promotional zone dialog: the zone's discount as a percentage, otherwise its rental rebate
    // formatted in the selected vehicle's currency, otherwise '-'.
    val promoZoneDiscount: String =
        viewModel.selectedPromotionalZone.value?.discount?.let { (it * 100).toInt().toString() + stringResource(
            R.string.percentage
        ) } ?: (viewModel.selectedPromotionalZone.value?.rentalRebate?.let { if (viewModel.selectedVehicle.value?.currency != null) it.formatPrice(viewModel.selectedVehicle.value?.currency) else null } ?: "-")

    // remember without keys keeps the object returned on first composition for as long as
    // PopUpOverlay stays composed, so cancellationTags is not read again on later passes.
    val cancellationReasons = remember { viewModel.cancellationTags }
    // The holder's value feeds the cancellation text field, and onTextFieldValueChanged writes
    // straight back into it, so the view model field is the only store of the typed text.
    val yourRatingText = viewModel.rentalRatingTextFieldContent

    // Resolved during composition because stringResource is composable and can't be called from a
    // click handler.
    val noParkingZoneTitle = stringResource(id = R.string.dashboard_popup_no_parking_zone_title)
    val noParkingZoneText = stringResource(id = R.string.dashboard_popup_no_parking_zone_subtitle)

    // Display return forbidden zone dialog
    LayerDetailedPopUp(
        noParkingZoneTitle,
        noParkingZoneText,
        R.drawable.ic_prohibited_zone,
        onClose = { viewModel.deselectBottomOverlayItem() },
        positiveButtonText = stringResource(id = R.string.button_understood),
        onPositiveButtonClick = { viewModel.deselectBottomOverlayItem() },
        isVisible = bottomOverlayState == BottomOverlayState.PROHIBITED_ZONE,
        modifier = Modifier.navigationBarsPadding()
    )

    // Display promotional zone dialog
    LayerDetailedPopUp(
        stringResource(R.string.dashboard_popup_promotional_zone_title),
        when (viewModel.selectedPromotionalZone.value?.zoneType) {
            // Worked example: a discount of 0.25 gives (0.25 * 100).toInt() = 25 followed by the
            // percentage string; toInt truncates, so 0.125 gives 12. With no discount, a rebate is
            // formatted only when the vehicle currency is non-null; otherwise the text is '-'.
            PromotionalZoneType.START -> {
                stringResource(
                    R.string.dashboard_popup_promotional_zone_subtitle_start,
                    promoZoneDiscount
                )
            }
            // The same discount text fills each subtitle variant; a null selected zone or any
            // other zone type falls through to an empty subtitle.
            PromotionalZoneType.END -> stringResource(
                R.string.dashboard_popup_promotional_zone_subtitle_end,
                promoZoneDiscount
            )
            PromotionalZoneType.START_END -> stringResource(
                R.string.dashboard_popup_promotional_zone_subtitle_start_end,
                promoZoneDiscount
            )
            else -> ""
        },
        R.drawable.ic_promotional_zone,
        onClose = { viewModel.deselectBottomOverlayItem() },
        positiveButtonText = stringResource(id = R.string.button_understood),
        onPositiveButtonClick = { viewModel.deselectBottomOverlayItem() },
        isVisible = bottomOverlayState == BottomOverlayState.PROMOTIONAL_ZONE,
        modifier = Modifier.navigationBarsPadding()
    )

    // Display the vehicle pricing dialog
    vehicle?.let { vehicleData ->
        VehiclePricingPopUp(
            vehicle = vehicleData,
            onClose = { viewModel.deselectBottomOverlayItem() },
            isVisible = bottomOverlayState == BottomOverlayState.VEHICLE_PRICING,
            modifier = Modifier.navigationBarsPadding()
        )
    }

    // Display the reservation cancellation dialog
    PopUpConfirmation(
        visible = bottomOverlayState == BottomOverlayState.CANCEL_RESERVATION,
        title = stringResource(id = R.string.dashboard_popup_reservation_cancel_title),
        message = stringResource(id = R.string.dashboard_popup_reservation_cancel_subtitle),
        onPositiveButtonClick = { viewModel.onUserPressedCancelReservation() },
        positiveButtonText = stringResource(id = R.string.dashboard_popup_reservation_cancel_button_confirm),
        modifier = Modifier.navigationBarsPadding(),
        onNegativeButtonClick = { viewModel.deselectBottomOverlayItem() },
        negativeButtonText = stringResource(id = R.string.button_back),
        onDismiss = { viewModel.deselectBottomOverlayItem() }
    )

    // Display the extend reservation dialog
    PopUpConfirmation(
        visible = bottomOverlayState == BottomOverlayState.EXTEND_RESERVATION,
        title = stringResource(id = R.string.dashboard_popup_reservation_extend_title),
        message = stringResource(
            R.string.dashboard_popup_reservation_extend_subtitle,
            reservationInterval?.interval ?: 0,
            reservationPrice
        ),
        onPositiveButtonClick = { viewModel.onUserPressedExtendReservation() },
        positiveButtonText = stringResource(id = R.string.dashboard_popup_reservation_extend_button_confirm),
        modifier = Modifier.navigationBarsPadding(),
        onDismiss = { viewModel.deselectBottomOverlayItem() }
    )

    // Display the help pop up card
    HelpPopUpCard(
        onClose = { viewModel.deselectBottomOverlayItem() },
        faqOnClick = { context.openWebIntent(context.getString(R.string.support_item_faq_url)) },
        chatOnClick = { context.startZendeskChat() },
        isVisible = bottomOverlayState == BottomOverlayState.HELP_POP_UP,
        modifier = Modifier.navigationBarsPadding()
    )

    // Display the QR Code information pop up card
    QRCodeInformationPopUp(
        text = qrCodeUrl,
        onClose = { viewModel.onStationQRCodeDeselected() },
        visible = bottomOverlayState == BottomOverlayState.QR_CODE_INFORMATION,
        modifier = Modifier.navigationBarsPadding()
    )

    // Business hours dialog
    BusinessHoursCard(
        businessHours = openingTimes,
        onDismiss = { viewModel.onCloseOutsideBusinessHours() },
        visible = bottomOverlayState == BottomOverlayState.OUTSIDE_BUSINESS_HOURS,
        modifier = Modifier.navigationBarsPadding()
    )

    // First rental information dialog
    FirstRentalPopUp(
        branchId = viewModel.branchId.value,
        onClose = { viewModel.deselectBottomOverlayItem() },
        onAcceptGroundRules = { viewModel.onGroundRulesAccepted() },
        isVisible = bottomOverlayState == BottomOverlayState.FIRST_RENTAL_POP_UP,
        modifier = Modifier.navigationBarsPadding()
    )

    // Cancellation reasons dialog
    CancellationReasonsPopUp(
        visible = bottomOverlayState == BottomOverlayState.CANCEL_REASONS_POPUP,
        onClose = { viewModel.onCancellationReasonsDialogDeselected() },
        onButtonPositive = { viewModel.onUserPressedSendCancellationReasons() },
        reasons = cancellationReasons,
        onReasonsPressed = { cancellationReason -> viewModel.onCancellationReasonPressed(cancellationReason) },
        modifier = Modifier.navigationBarsPadding(),
        textFieldValue = yourRatingText.value,
        onTextFieldValueChanged = { newValue -> viewModel.rentalRatingTextFieldContent.value = newValue }
    )

    // Vehicle not found dialog
    VehicleNotFoundPopUp(
        showPopup = bottomOverlayState == BottomOverlayState.VEHICLE_NOT_FOUND,
        onClickClosestVehicle = {
            viewModel.findNearestVehicleFromDeeplink()
            viewModel.deselectBottomOverlayItem()
        },
        onClose = { viewModel.deselectBottomOverlayItem() },
        modifier = Modifier.navigationBarsPadding(),
    )

    // Negative balance dialog. The wallet button opens MenuActivity with the wallet deeplink
    // string under "DEEP_LINK_INTENT_ID", the same as the ride passes action in StateOverlays. The
    // slide transition is applied only when getActivity resolves the context to an activity. The
    // price button calls showVehiclePricing and does not deselect this dialog itself.
    NegativeBalancePopUp(
        visible = bottomOverlayState == BottomOverlayState.NEGATIVE_BALANCE,
        onClickNavigateToWallet = {
            val deeplink = context.getString(R.string.wallet_overview_deeplink)

            // Redirect user
            val intent = Intent(context, MenuActivity::class.java)
            intent.putExtra("DEEP_LINK_INTENT_ID", deeplink)
            context.startActivity(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        // Dismiss
        onClose = { viewModel.deselectBottomOverlayItem() },
        onShowVehiclePriceClicked = { viewModel.showVehiclePricing() },
        modifier = Modifier.navigationBarsPadding(),
    )
}

/**
 * Composes every ride-state card on each pass. Each card is visible only when state equals its own
 * MapState value and no dialog is open. Holders are read by .value as arguments, so view model
 * changes recompose the cards. Callbacks that read holders inside their lambdas see the value
 * current at click time, not at composition.
 */
@Composable
fun StateOverlays(
    state: MapState,
    viewModel: MapViewModel,
    rentalRatingViewModel: RentalRatingViewModel,
    bottomOverlayState: BottomOverlayState
) {
    // Needed both to start QRActivity and MenuActivity and by checkUserLocation in the location
    // buttons.
    val context = LocalContext.current

    // Kept as a holder so the damage callbacks read vehicle.value when clicked; if it is null
    // then, navigateToDamage is not called.
    val vehicle = viewModel.selectedVehicle
    val directions = viewModel.directions
    // Remaining reservation time, passed only to ReservedStateOverlay.
    val reservationTimeRemaining = viewModel.reservationTimeRemaining
    // True only for BottomOverlayState.NONE and shared by every card below, so any open dialog
    // hides whichever card matches the map state.
    val isPopupDialogClosed = (bottomOverlayState == BottomOverlayState.NONE)

    // The stop buttons on the active and parked cards start the end-rental tutorial only when an
    // active rental exists; with null the click does nothing.
    val activeRental = viewModel.activeRental
    val businessAccountState = viewModel.businessAccountState
    // Selected station; the station destinations buttons pass its id, or -1 when none is selected.
    val stationState = viewModel.selectedStation
    val reserveRideState = viewModel.reserveRideLoading
    val startRideLoading = viewModel.startRideLoading
    // While parking is loading this is true, so pauseEnabled turns false and the pause action
    // can't be started twice.
    val parkRideState = viewModel.parkRideLoading
    // While continuing a ride is loading, continueEnabled is false on the parked card.
    val continueRideState = viewModel.continueRideLoading
    // Result of the last top case open, shown by both the active and parked cards.
    val openTailboxSucceeded = viewModel.openTailboxSucceeded
    // The active card enables the tailbox only when the vehicle category has tailbox == true and
    // no open request is loading; the parked card checks only the loading flag.
    val openTailBoxLoading = viewModel.openTailboxLoading

    // Card shown while the map is loading
    LoadingCard(
        isVisible = state == MapState.LOADING && isPopupDialogClosed
    )

    // Card for finding the closest vehicle and physical QR code
    ClosestVehicleCard(
        onClickClosestVehicle = { viewModel.findClosestVehicle() },
        onClickQR = {
            context.startActivity(Intent(context, QRActivity::class.java))
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        visible = state == MapState.DEFAULT && isPopupDialogClosed
    )

    // Card for when a vehicle is selected
    VehicleDetailedStateOverlay(
        vehicle = vehicle.value,
        directions = directions.value,
        isBusinessRide = businessAccountState.value,
        onShowVehiclePriceClicked = { viewModel.showVehiclePricing() },
        onShowRidePassesClicked = {
            val deeplink = context.getString(R.string.wallet_overview_deeplink)

            // Redirect user
            val intent = Intent(context, MenuActivity::class.java)
            intent.putExtra("DEEP_LINK_INTENT_ID", deeplink)
            context.startActivity(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        reserveRide = { viewModel.onUserPressedReserveVehicle() },
        onClickDamageButton = { vehicle.value?.let { vehicle -> viewModel.navigateToDamage(vehicle) } },
        viewModel,
        isDetailedVisible = state == MapState.VEHICLE_DETAILED && isPopupDialogClosed
    )

    // Card for when the vehicle is reserved
    ReservedStateOverlay(
        vehicle = vehicle.value,
        reservationTime = reservationTimeRemaining.value,
        directions = directions.value,
        branch = stationState.value,
        onShowVehiclePriceClicked = { viewModel.showVehiclePricing() },
        onStationQRCodeSelected = { viewModel.onStationQRCodeSelected() },
        onClickDamageButton = { vehicle.value?.let { viewModel.navigateToDamage(it) } },
        startRide = { viewModel.onUserPressedStartRide() },
        viewModel,
        showCancelRideDialog = { viewModel.onUserPressedOpenCancelReservationDialog() },
        showExtendRideDialog = { viewModel.onUserPressedOpenExtendReservationDialog() },
        slideUpVisible = state == MapState.RESERVED && isPopupDialogClosed
    )

    // Card for when the user has started a ride
    ActiveRideStateOverlay(
        vehicle = vehicle.value,
        branch = stationState.value,
        isTailboxOpen = openTailboxSucceeded.value,
        onTailboxClicked = { viewModel.openTopCase() },
        onStationQRCodeSelected = { viewModel.onStationQRCodeSelected() },
        stopRide = {
            activeRental.value?.let { rentalRatingViewModel.showEndRentalTutorial(it) }
        },
        parkVehicle = { viewModel.onUserPressedPark() },
        isTailboxEnabled = vehicle.value?.vehicleCategory?.vehicleCategoryProperties?.tailbox == true && !openTailBoxLoading.value,
        pauseEnabled = !parkRideState.value,
        isVisible = state == MapState.ACTIVE_RIDE && isPopupDialogClosed,
        centerToLocationOnClick = {
            checkUserLocation(
                context,
                viewModel,
                UserLocationGrantedAction(viewModel)
            )
        },
        stationLocationsOnClick = {
            viewModel.navigateToStationDestinations(viewModel.selectedStation.value?.id ?: -1)
        }
    )

    // Card for when the vehicle is parked
    ParkedStateOverlay(
        vehicle = vehicle.value,
        branch = stationState.value,
        tailboxEnabled = !openTailBoxLoading.value,
        onTailboxClicked = { viewModel.openTopCase() },
        onStationQRCodeSelected = { viewModel.onStationQRCodeSelected() },
        stopRide = {
            activeRental.value?.let { rentalRatingViewModel.showEndRentalTutorial(it) }
        },
        continueRide = { viewModel.onUserPressedContinueRide() },
        visible = state == MapState.PARKED && isPopupDialogClosed,
        centerToLocationOnClick = {
            checkUserLocation(
                context,
                viewModel,
                UserLocationDeniedAction(viewModel)
            )
        },
        stationLocationsOnClick = {
            viewModel.navigateToStationDestinations(viewModel.selectedStation.value?.id ?: -1)
        },
        tailboxOpen = openTailboxSucceeded.value,
        continueEnabled = !continueRideState.value
    )

    // Card for the selected station
    StationInformationCard(
        branch = stationState.value,
        onStationQRCodeSelected = { viewModel.onStationQRCodeSelected() },
        visible = state == MapState.STATION_DETAILED && isPopupDialogClosed
    )
}

/**
 * Lays out the state cards and registration cards at the bottom of the screen. Both sit inside one
 * measured box, and onGloballyPositioned reports its size to the view model whenever its layout
 * coordinates change, so the reported size follows whichever card is showing.
 */
@Composable
fun BottomScreenContent(mapState: MapState, viewModel: MapViewModel, rentalRatingViewModel: RentalRatingViewModel, bottomOverlayState: BottomOverlayState) {
    // Filling the screen with BottomCenter alignment pins the measured box to the bottom edge.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Report the measured size of the state item box to the view model
        Box(modifier = Modifier.onGloballyPositioned { viewModel.onBottomScreenStateItemBoxSizeChanged(it.size) }) {
            // The 24 dp sides, 28 dp bottom and navigation bar inset apply only to StateOverlays;
            // RegistrationOverlay sits outside this box and gets no padding from here.
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 28.dp)
                    .navigationBarsPadding()
            ) {
                StateOverlays(state = mapState, viewModel = viewModel, rentalRatingViewModel = rentalRatingViewModel, bottomOverlayState = bottomOverlayState)
            }

            // Composed after the state cards in the same box, so registration cards draw above
            // them and count toward the reported size.
            RegistrationOverlay(mapState, viewModel, bottomOverlayState)
        }
    }
}

/**
 * Shows the welcome card for UNAUTHORIZED and the continue-registration card for
 * REGISTRATION_INCOMPLETE, both hidden while a dialog is open. Both open AuthenticationActivity
 * and pass the flow under "authentication_flow_intent_id".
 */
@Composable
fun RegistrationOverlay(mapState: MapState, viewModel: MapViewModel, bottomOverlayState: BottomOverlayState) {
    // Used by the click handlers to start AuthenticationActivity and apply the transition.
    val context = LocalContext.current

    // May be null; firstName is then passed on as a null name.
    val user by viewModel.user
    // Read during composition, since stringResource can't be called inside the click lambda, then
    // sent as the deep link extra for continuing registration.
    val loginDeeplinkKey = stringResource(R.string.registration_straight_navigation_deeplink)
    // Same rule as the state cards: these cards show only when no dialog is open.
    val isPopupDialogClosed = (bottomOverlayState == BottomOverlayState.NONE)


    // Register and login each notify the view model first, then start AuthenticationActivity with
    // the REGISTRATION or LOGIN flow.
    WelcomeCard(
        registerOnClick = {
            viewModel.onRegisterClicked()

            // Redirect user
            val intent = Intent(context, AuthenticationActivity::class.java)
            intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.REGISTRATION)
            context.startActivity(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        loginOnClick = {
            viewModel.onLoginClicked()

            // Redirect user
            val intent = Intent(context, AuthenticationActivity::class.java)
            intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.LOGIN)
            context.startActivity(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        visible = mapState == MapState.UNAUTHORIZED && isPopupDialogClosed,
    )

    // Unlike the welcome card, this button does not notify the view model; it starts the
    // REGISTRATION flow and adds the deep link extra resolved above.
    ContinueRegistrationCard(
        name = user?.firstName,
        onClickContinueWithRegistration = {
            // Redirect user
            val intent = Intent(context, AuthenticationActivity::class.java)
            intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.REGISTRATION)
            intent.putExtra("DEEP_LINK_INTENT_ID", loginDeeplinkKey)
            context.startActivity(intent)
            context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        },
        visible = mapState == MapState.REGISTRATION_INCOMPLETE && isPopupDialogClosed,
    )
}
