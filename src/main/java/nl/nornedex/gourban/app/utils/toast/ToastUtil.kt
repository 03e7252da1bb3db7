/*
 * Shared ToastData presets, each pairing a ToastType with string resource ids for a title and an
 * optional description, plus the display times in milliseconds. Callers pass a ready preset
 * instead of building ToastData inline. Most warnings use the 4000 ms default.
 */
package nl.nornedex.gourban.app.utils.toast

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.toast.ToastData
import nl.nornedex.gourban.app.presentation.components.toast.ToastType

// Default number of milliseconds that the toast needs to show.
const val DEFAULT_MILLIS_SHOWN_TOAST = 4000L
/**
 * Half the default time: 2000 ms against 4000 ms.
 */
const val SHORT_MILLIS_SHOWN_TOAST = 2000L

/**
 * Sets no description and no millisShown, so ToastData's own defaults for those apply.
 */
val noToastShowing = ToastData(
    type = ToastType.INFORMATION,
    title = R.string.nothing
)

val noVehicleNearbyToast = ToastData(
    type = ToastType.WARNING,
    title = R.string.dashboard_message_nearest_vehicle_title,
    description = R.string.dashboard_message_nearest_vehicle_subtitle,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)

val noUserLocation = ToastData(
    type = ToastType.WARNING,
    title = R.string.dashboard_popup_no_user_location_title,
    description = R.string.dashboard_popup_no_user_location_subtitle,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)

/**
 * Title only. With no description, ToastData's default description applies.
 */
val directionsToVehicleNotFound = ToastData(
    type = ToastType.WARNING,
    title = R.string.directions_to_vehicle_not_found_title,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)

val couldNotTakePicture = ToastData(
    type = ToastType.WARNING,
    title = R.string.could_not_take_picture,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)

val loadingActiveRentals = ToastData(
    type = ToastType.WARNING,
    title = R.string.loading_active_rentals,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)

/**
 * Informational rather than a warning, but shown as long as the warnings are.
 */
val reservationExpired = ToastData(
    type = ToastType.INFORMATION,
    title = R.string.dashboard_message_reservation_expired_title,
    description = R.string.dashboard_message_reservation_expired_subtitle,
    millisShown = DEFAULT_MILLIS_SHOWN_TOAST
)
