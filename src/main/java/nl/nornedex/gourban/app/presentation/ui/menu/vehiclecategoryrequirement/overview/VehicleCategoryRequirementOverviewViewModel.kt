/*
 * Holds the user and a loading flag as Compose state for the overview screen; loadUser fetches the
 * user from UserRepository through BaseViewModel's runAsync, which receives isLoading.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview

import androidx.compose.runtime.mutableStateOf

import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class VehicleCategoryRequirementOverviewViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {

    val isLoading = mutableStateOf(false)
    val user = mutableStateOf<User?>(null)

    fun loadUser() {
        runAsync(isLoading) {
            user.value = userRepository.getUser(true)
        }
    }
}
