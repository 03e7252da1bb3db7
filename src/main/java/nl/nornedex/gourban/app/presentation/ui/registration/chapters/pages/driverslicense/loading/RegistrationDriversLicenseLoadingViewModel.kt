/*
 * Holds the loading page's continue action, which only reports a continue event to the
 * registration analytics use case and keeps no state of its own.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading

import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class RegistrationDriversLicenseLoadingViewModel(
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) : BaseViewModel() {
    fun onClickContinue() {
        registrationAnalyticsUseCase.registrationDriversLicenseLoadingContinue()
    }
}
