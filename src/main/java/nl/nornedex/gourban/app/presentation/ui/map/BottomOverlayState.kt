package nl.nornedex.gourban.app.presentation.ui.map

// Bottom overlay states of the map screen
enum class BottomOverlayState {
    /**
     * Only one overlay is shown at a time; NONE means none is showing.
     */
    NONE,                      // no popup  is shown
    PROHIBITED_ZONE,
    PROMOTIONAL_ZONE,
    CANCEL_RESERVATION,
    EXTEND_RESERVATION,
    HELP_POP_UP,
    QR_CODE_INFORMATION,
    OUTSIDE_BUSINESS_HOURS,
    VEHICLE_PRICING,
    FIRST_RENTAL_POP_UP,
    CANCEL_REASONS_POPUP,
    VEHICLE_NOT_FOUND,
    NEGATIVE_BALANCE,
}
