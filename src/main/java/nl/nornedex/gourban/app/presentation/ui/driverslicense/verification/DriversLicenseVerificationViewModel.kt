/*
 * Drives the driver's-license verification screen. startVerification asks the repository for a
 * string and sends it through startGarsavexEvent. onGarsavexCompleted sends
 * navigateToNextPageEvent, and setGarsavexState records the outcome in Compose state the UI can
 * observe. isLoading is handed to runAsync together with the repository call. The continue click
 * only logs an analytics event.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.data.repository.documentverification.DocumentVerificationRepository
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.SingleEventWithContent

class DriversLicenseVerificationViewModel(
    private val documentVerificationRepository: DocumentVerificationRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) : BaseViewModel() {

    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts at START, and only setGarsavexState changes it in this class.
     */
    val garsavexState: MutableState<GarsavexState> = mutableStateOf(GarsavexState.START)
    val startGarsavexEvent = SingleEventWithContent<String>()
    val navigateToNextPageEvent = SingleEvent()

    fun onClickRegistrationContinue() {
        registrationAnalyticsUseCase.registrationDriversLicenseGarsavexContinue()
    }

    fun setGarsavexState(garsavexState: GarsavexState) {
        this.garsavexState.value = garsavexState
    }

    fun startVerification() {
        runAsync(isLoading) {
            startGarsavexEvent.send(documentVerificationRepository.startGarsavex())
        }
    }

    /**
     * Returns the launched Job so callers can wait on or cancel the send. It runs in
     * viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun onGarsavexCompleted(): Job {
        return viewModelScope.launch {
            navigateToNextPageEvent.send()
        }
    }
}
