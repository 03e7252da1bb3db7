/*
 * A timer task that asks the view model for the license verification state each time it runs.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import java.util.TimerTask

class MapViewModelStartLicenseVerificationStateCheckTimerInlinedFixedRateTimerDefaultClosure(
    private val viewModel: MapViewModel,
) : TimerTask() {
    override fun run() {
        viewModel.getLicenseVerificationState()
    }
}
