/*
 * Holds the email page's form state and handles its actions. Typing stores the email and clears
 * any validation error, and toggling the switch logs analytics and stores the choice. Continue
 * validates the email, saves it with the newsletter choice through the user repository, and then
 * signals navigation.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email

import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountEmailViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
) : BaseViewModel() {

    // Loading State
    val isLoading = mutableStateOf(false)

    // Events
    val navigateToNextPageEvent = SingleEvent()

    // UI values
    val email = mutableStateOf("")
    val emailFieldValidationState = mutableStateOf(FieldValidationState.VALID)
    val receiveNewsletter = mutableStateOf(false)

    // View calls
    fun onEmailValueChanged(value: String) {
        email.value = value
        // The error is cleared on every keystroke, and the email is checked again only when
        // Continue is clicked.
        emailFieldValidationState.value = FieldValidationState.VALID
    }

    fun onReceiveNewsletterCheckedChange(value: Boolean) {
        // The analytics call runs before the value is stored, once for each toggle.
        registrationAnalyticsUseCase.registrationEmailNewsLetterCheckStateChanged(value)
        receiveNewsletter.value = value
    }

    fun onClickContinue() {
        runAsync(isLoading) {
            registrationAnalyticsUseCase.registrationEmailContinue()
            // The analytics event is logged on every click, even when validation then fails. The
            // stored result is what makes the page show its error message.
            emailFieldValidationState.value = ValidationUtil.isValidEmail(email.value)

            // An invalid email returns early, so no update request is sent and the page does not
            // advance.
            if (emailFieldValidationState.value != FieldValidationState.VALID) return@runAsync

            val updateUserRequest = UpdateUserRequestDTO(
                email = email.value,
                receiveNewsletter = receiveNewsletter.value
            )

            userRepository.updateUser(updateUserRequest)

            // This runs only after updateUser returns, so if the update throws, the page stays
            // where it is.
            navigateToNextPageEvent.send()
        }
    }

}
