/*
 * A (Boolean) -> Unit callback for the toggle that passes the new checked state straight to
 * setBusinessRideCheck.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel

/**
 * Stores whether the next rides go on the business wallet.
 */
class RideCheckToggleHandler(private val viewModel: MapViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setBusinessRideCheck(enabled)
    }
}
