/*
 * Saves the nationality picked on the registration page to the user's custom properties.
 * setSelectedItem updates the observable choice, which starts as TURKISH. onClickContinue passes
 * isLoading to runAsync and logs an analytics event. It then fetches the user, writes back the
 * updated properties and sends navigateToNextPageEvent only after updateUser returns.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Locale
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.UserCustomPropertiesDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.user.toDTO
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality
import nl.nornedex.gourban.app.utils.SingleEvent

class RegistrationAccountNationalityViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) :
    BaseViewModel() {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val selectedItem: MutableState<Nationality> = mutableStateOf(Nationality.TURKISH)
    val navigateToNextPageEvent = SingleEvent()

    fun onClickContinue() {
        runAsync(isLoading) {
            registrationAnalyticsUseCase.registrationNationalityContinue()
            val user = userRepository.getUser(true)
            val newUser = user.customProperties?.copy(
                nationality = selectedItem.value.toString().lowercase(Locale.ROOT)
            )?.toDTO() ?: UserCustomPropertiesDTO(
                nationality = selectedItem.value.toString().lowercase(Locale.ROOT)
            )
            userRepository.updateUser(
                updateUserRequestDTO = UpdateUserRequestDTO(customProperties = newUser)
            )

            navigateToNextPageEvent.send()
        }
    }

    fun setSelectedItem(nationality: Nationality) {
        selectedItem.value = nationality
    }
}
