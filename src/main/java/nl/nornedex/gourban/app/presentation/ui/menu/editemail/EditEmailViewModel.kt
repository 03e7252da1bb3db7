/*
 * Holds the state for the edit-email screen, loads the current user into it, and saves the changes
 * through UserRepository. Field values are Compose states that the screen reads directly, and a
 * completed save is reported through updateUserSuccessEvent.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editemail

import androidx.compose.runtime.mutableStateOf

import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class EditEmailViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    val isLoading = mutableStateOf(false)

    val email = mutableStateOf("")
    /**
     * Starts as VALID so no error shows before the first save. It changes only in updateUser, so
     * editing the text leaves an earlier error visible until the next save.
     */
    val emailFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val receiveNewsletter = mutableStateOf(false)

    val updateUserSuccessEvent = SingleEvent()

    fun getUser() {
        runAsync {
            val user = userRepository.getUser(false)
            // A missing email or newsletter flag falls back to an empty string or false.
            email.value = user.email ?: ""
            receiveNewsletter.value = user.receiveNewsletter ?: false
        }
    }

    fun onEmailValueChanged(value: String) {
        email.value = value
    }

    fun onReceiveNewsletterCheckedChange(enabled: Boolean) {
        receiveNewsletter.value = enabled
    }

    fun updateUser() {
        runAsync(isLoading) {
            emailFieldValidationState.value = ValidationUtil.isValidEmail(email.value)
            // Any state other than VALID stops the save here, so no request is made and no success
            // event is sent.
            if (emailFieldValidationState.value != FieldValidationState.VALID) {
                return@runAsync
            }

            val dto = UpdateUserRequestDTO(
                email = email.value,
                receiveNewsletter = receiveNewsletter.value,
            )
            userRepository.updateUser(dto)
            // This is sent only after updateUser returns, so the screen navigates back only after
            // the update call has completed.
            updateUserSuccessEvent.send()
        }
    }

}
