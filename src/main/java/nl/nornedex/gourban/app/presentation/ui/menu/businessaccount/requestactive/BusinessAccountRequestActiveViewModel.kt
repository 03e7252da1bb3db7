/*
 * Backs the pending business request screen with two Compose state flags that cancelRequest sets
 * after asking the repository to cancel the request inside runAsync.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class BusinessAccountRequestActiveViewModel(
    private val businessAccountRepository: BusinessAccountRepository
) : BaseViewModel() {

    val showCancelRequestDialog: MutableState<Boolean> = mutableStateOf(false)
    val navigateToBusinessOptions: MutableState<Boolean> = mutableStateOf(false)

    fun cancelRequest() {
        runAsync {
            businessAccountRepository.cancelBusinessGroupRequest()
            // Runs only once the cancel call returns, so a throw there leaves both flags
            // unchanged.
            showCancelRequestDialog.value = false
            navigateToBusinessOptions.value = true
        }
    }

}
