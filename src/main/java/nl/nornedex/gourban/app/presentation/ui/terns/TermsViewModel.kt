/*
 * Holds the state of the terms acceptance step. On creation it fetches the branch id and terms,
 * passing the selected vehicle position and the location client to the use case. It exposes the
 * checkbox, loading and error flags as Compose state. Checkbox changes clear the error. Continue
 * logs an analytics event, then either raises the error or records acceptance in the user
 * repository and sends the next-page event. Both the branch id and the terms must be loaded before
 * acceptance can be recorded.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions
import nl.nornedex.gourban.app.domain.usecase.GetTermsAndConditionsUseCase
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SingleEvent

class TermsViewModel(
    private val userRepository: UserRepository,
    private val getTermsAndConditionsUseCase: GetTermsAndConditionsUseCase,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val selectedVehiclePosition: Point? = null
) : BaseViewModel() {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val branchId: MutableState<Int?> = mutableStateOf(null)
    val termsAndConditions: MutableState<TermsAndConditions?> = mutableStateOf(null)

    val termsAccepted: MutableState<Boolean> = mutableStateOf(false)
    val privacyPolicyAccepted: MutableState<Boolean> = mutableStateOf(false)

    val showTermsNotAcceptedError: MutableState<Boolean> = mutableStateOf(false)

    val navigateToNextPageEvent = SingleEvent()

    init {
        runAsync {
            // The use case returns a pair: first is the branch id, second the terms. Both stay
            // null until this assignment runs.
            val result = getTermsAndConditionsUseCase(selectedVehiclePosition, fusedLocationProviderClient)
            branchId.value = result.first
            termsAndConditions.value = result.second
        }
    }

    fun onPrivacyPolicyCheckedChange(value: Boolean) {
        privacyPolicyAccepted.value = value

        // Any checkbox change hides the error, so it reappears only on the next rejected continue.
        showTermsNotAcceptedError.value = false
    }

    fun onTermsCheckedChange(value: Boolean) {
        termsAccepted.value = value

        showTermsNotAcceptedError.value = false
    }

    fun onClickContinue() {
        runAsync(isLoading) {
            // This is logged before validation, so the event is recorded for every tap, including
            // taps rejected below.
            registrationAnalyticsUseCase.registrationTermsContinue()

            if (!termsAccepted.value || !privacyPolicyAccepted.value) {
                showTermsNotAcceptedError.value = true

                return@runAsync
            }

            // This requires the init load to have set both values. A null here throws from the !!
            // operator.
            userRepository.acceptTermsAndConditions(
                branchId = branchId.value!!,
                termsAndConditionsId = termsAndConditions.value!!.id
            )

            navigateToNextPageEvent.send()
        }
    }
}
