/*
 * Holds the typed names, their validation states and the loading flag as Compose state that the
 * page reads directly. Editing a field clears its error. Continue runs inside runAsync, records an
 * analytics event, and checks only the names the user does not already have. It sends just those
 * names to the repository and then fires the navigation event.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.name

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountFullNameViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
) : BaseViewModel()
{

    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val firstName: MutableState<String> = mutableStateOf("")
    /**
     * It starts as VALID so no error shows before the first Continue attempt.
     */
    val firstNameFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    val lastName: MutableState<String> = mutableStateOf("")
    val lastNameFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    val navigateToNextPageEvent = SingleEvent()

    fun onFirstNameValueChanged(value: String)
    {
        firstName.value = value
        // The error clears as soon as the user types and can come back only on the next Continue.
        firstNameFieldValidationState.value = FieldValidationState.VALID
    }

    fun onLastNameValueChanged(value: String)
    {
        lastName.value = value
        lastNameFieldValidationState.value = FieldValidationState.VALID
    }

    private fun isFirstNameValid(): Boolean
    {
        // Checking also writes the state, and that write is what turns on the field's error in the
        // page.
        firstNameFieldValidationState.value = ValidationUtil.validateEmpty(firstName.value)
        return firstNameFieldValidationState.value == FieldValidationState.VALID
    }

    private fun isLastNameValid(): Boolean
    {
        lastNameFieldValidationState.value = ValidationUtil.validateEmpty(lastName.value)
        return lastNameFieldValidationState.value == FieldValidationState.VALID
    }

    fun onClickContinue(userState: User?)
    {
        runAsync(isLoading) {
            // This is recorded on every click, before validation, so failed attempts are counted
            // too.
            registrationAnalyticsUseCase.registrationFullNameContinue()

            // validate
            val isFirstNameInputValid = (userState?.firstName != null || isFirstNameValid())
            val isLastNameInputValid = (userState?.lastName != null || isLastNameValid())

            if (isFirstNameInputValid && isLastNameInputValid)
            {
                // send update user info to backend
                userRepository.updateUser(UpdateUserRequestDTO(
                    firstName = if (userState?.firstName != null) null else firstName.value,
                    lastName = if (userState?.lastName != null) null else lastName.value,
                ))
                // on success navigate to next page
                navigateToNextPageEvent.send()
            }
        }
    }

}
