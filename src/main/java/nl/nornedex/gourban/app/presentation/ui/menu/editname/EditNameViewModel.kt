/*
 * Holds the edit-name screen's state as Compose state: getUser loads the stored first name into
 * name, the screen edits it, and updateUser sends it back as a first-name update.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editname

import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SingleEvent

class EditNameViewModel(private val userRepository: UserRepository) : BaseViewModel() {
    val isLoading = mutableStateOf(false)
    val name = mutableStateOf("")
    val showNoNameAdded = mutableStateOf(false)
    val updateUserSuccessEvent = SingleEvent()

    fun getUser() {
        runAsync {
            val user = userRepository.getUser(false)
            // A missing first name becomes an empty string, which updateUser would reject as
            // blank.
            name.value = user.firstName ?: ""
        }
    }

    fun updateUser() {
        runAsync(isLoading) {
            // Whitespace-only input such as "  " also counts as blank, so no request or success
            // event follows.
            if (name.value.isBlank()) {
                showNoNameAdded.value = true
                return@runAsync
            }

            showNoNameAdded.value = false
            val updateUserRequestDTO = UpdateUserRequestDTO(firstName = name.value)
            userRepository.updateUser(updateUserRequestDTO)
            updateUserSuccessEvent.send()
        }
    }
}
