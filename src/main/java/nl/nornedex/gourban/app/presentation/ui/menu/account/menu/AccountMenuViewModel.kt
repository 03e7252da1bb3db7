/*
 * Holds the account menu's state: a Compose flag for the logout confirmation and a single event
 * that signals a completed logout.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.SingleEvent

class AccountMenuViewModel(
    private val sharedPreferencesUtil: SharedPreferencesUtil
) : BaseViewModel() {

    val logoutEvent = SingleEvent()
    val logoutPopUpVisible: MutableState<Boolean> = mutableStateOf(false)

    fun onLogoutClicked() {
        // Credentials are cleared before the event is sent, so the screen finishes the activity
        // only after they are gone.
        viewModelScope.launch {
            sharedPreferencesUtil.clearCredentials()
            logoutEvent.send()
        }
    }

    fun showLogoutPopUp(visible: Boolean) {
        logoutPopUpVisible.value = visible
    }
}
