/*
 * Shows the authentication view model's error while errorVisible is true. Error code AUTH203 shows
 * no dialog: it switches the screen to verification and starts the timer. Any other
 * NorneDexException gets ErrorDialog, and every other error gets GeneralErrorDialog. Each dialog
 * stays until dismissed, and dismissing clears both errorVisible and error.
 */
package nl.nornedex.gourban.app.presentation.components.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.components.dialog.ErrorDialog
import nl.nornedex.gourban.app.presentation.components.dialog.GeneralErrorDialog
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel

@Composable
fun ShowLoginBaseViewModelErrorDialog(
    viewModel: AuthenticationViewModel
) {
    val errorVisible = remember { viewModel.errorVisible }
    val error = remember { viewModel.error }
    if (!errorVisible.value) return
    
    when (val errorValue = error.value) {
        is NorneDexException -> {
            // AUTH203 is not shown as a failure; the flow moves on to verification.
            if (errorValue.errorCode == "AUTH203") {
                // Non mostrare il dialogo di errore, ma attiva
                // direttamente lo stato di verifica
                viewModel.showVerificationState()
                viewModel.startTimer()
                // Clearing both values makes the next composition return at the visibility check,
                // so the verification state and timer are not started again.
                viewModel.errorVisible.value = false
                viewModel.error.value = null
            } else {
                // Mostra il dialogo normale per altri errori
                ErrorDialog(
                    errorValue
                ) {
                    viewModel.errorVisible.value = false
                    viewModel.error.value = null
                }
            }
        }
        else -> {
            // This also covers a null error while errorVisible is true, because null matches no is
            // check.
            GeneralErrorDialog {
                viewModel.errorVisible.value = false
                viewModel.error.value = null
            }
        }
    }
}
