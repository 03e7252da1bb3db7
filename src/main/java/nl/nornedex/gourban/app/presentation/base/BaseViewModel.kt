/*
 * Base ViewModel that holds error state Compose can observe and runs suspend work off the main
 * thread. Subclasses call runAsync. It raises an optional loading flag, runs the block on IO, and
 * on failure sets the error state and reports the exception. The UI reads errorVisible and error,
 * and calls hideError to dismiss them.
 */
package nl.nornedex.gourban.app.presentation.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.utils.sendBaseViewModelError
import nl.nornedex.gourban.app.utils.sendSentryNetworkEvent

abstract class BaseViewModel : ViewModel() {
    /**
     * showError and hideError always write this and error together, so they stay in sync.
     */
    val errorVisible = mutableStateOf(false)
    val error = mutableStateOf<Exception?>(null)

    fun hideError() {
        errorVisible.value = false
        error.value = null
    }

    fun showError(exception: Exception) {
        errorVisible.value = true
        error.value = exception
    }

    fun runAsync(isLoading: MutableState<Boolean>? = null, tryFunction: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The coroutine runs on IO, so Compose state writes switch to Main.
                withContext(Dispatchers.Main) {
                    isLoading?.value = true
                }
                // Any Exception thrown here moves to the catch block.
                tryFunction()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showError(e)
                }

                // NorneDexException goes to the network event report; every other exception is
                // reported as a generic view model error.
                if (e is NorneDexException) {
                    sendSentryNetworkEvent(e)
                } else {
                    sendBaseViewModelError(e)
                }
            } finally {
                // The finally block clears the flag after success and after failure.
                withContext(Dispatchers.Main) {
                    isLoading?.value = false
                }
            }
        }
    }
}
