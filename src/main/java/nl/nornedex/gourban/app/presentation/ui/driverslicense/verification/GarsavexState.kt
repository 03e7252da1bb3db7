package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

/**
 * START is the initial value held by the view model's garsavexState.
 */
enum class GarsavexState {
    START, ERROR, CANCELED
}
