package nl.nornedex.gourban.app.presentation.components.error

import androidx.compose.runtime.Composable
import kotlin.Pair
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.components.dialog.CustomErrorDialog
import nl.nornedex.gourban.app.presentation.components.dialog.ErrorDialog
import nl.nornedex.gourban.app.presentation.components.dialog.GeneralErrorDialog
import nl.nornedex.gourban.app.utils.error.CustomError
import nl.nornedex.gourban.app.utils.error.LocalisedError

/**
 * Shows the view model's current error as a dialog. Each pair in errorCodeHandlers maps an error
 * code to a handler that replaces the dialog for NorneDexException. If several pairs share a
 * code, only the first is used.
 */
@Composable
fun ShowBaseViewModelErrorDialog(
    viewModel: BaseViewModel,
    errorCodeHandlers: List<Pair<String, (NorneDexException) -> Unit>> = emptyList()
) {
    val errorVisible = viewModel.errorVisible
    val error = viewModel.error
    // Nothing is drawn while the error is hidden, even if an error value is still set.
    if (!errorVisible.value) return
    
    when (val errorValue = error.value) {
        is NorneDexException -> {
            // Cerca un handler specifico per questo codice di errore
            val customHandler = errorCodeHandlers.firstOrNull { (errorCode, _) ->
                errorValue.errorCode == errorCode
            }?.second
            
            // The handler runs directly during composition. The error is hidden right after, so
            // later recompositions return early rather than running the handler again.
            if (customHandler != null) {
                // Usa il handler personalizzato e basta
                customHandler(errorValue)
                viewModel.hideError()
            } else {
                // Nessun handler personalizzato: mostra il dialogo normale
                ErrorDialog(
                    errorValue
                ) {
                    viewModel.hideError()
                }
            }
        }
        is LocalisedError -> {
            ErrorDialog(
                errorValue
            ) {
                viewModel.hideError()
            }
        }
        is CustomError -> {
            CustomErrorDialog(
                errorValue
            ) {
                viewModel.hideError()
            }
        }
        else -> {
            GeneralErrorDialog {
                viewModel.hideError()
            }
        }
    }
}
