/*
 * Lets the user type a vehicle code by hand and asks the view model to start that vehicle, closing
 * the hosting activity once the view model reports the vehicle started. ManualQRScreen reads the
 * view model's flags, wraps the form in a navigation bar whose back icon navigates up, and
 * registers a handler for one server error code. ScreenContent draws a subtitle, an example image
 * and the code field, all bound to state owned by the view model. Typing goes through
 * onCodeChanged, the form button calls startVehicle, and the button stays disabled while loading
 * is true.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.manual

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun ManualQRScreen(viewModel: ManualQRViewModel, navController: NavController) {
    val context = LocalContext.current
    // Both are held as State, so reading .value below makes this composable recompose whenever the
    // view model flips them.
    val vehicleStarted: State<Boolean> = viewModel.vehicleStarted
    val loading: State<Boolean> = viewModel.isLoading

    // This check runs during composition on every recomposition while the flag is true; the ?.
    // call skips finish when getActivity returns null.
    if (vehicleStarted.value) {
        context.getActivity()?.finish()
    }

    NavigationBarScreen(R.string.vehicle_rental_qr_manual_title, { navController.navigateUp() }, R.drawable.ic_arrow_back) {
        // Disabling the button while loading stops repeated taps from sending a second request;
        // startVehicle also ignores calls while loading.
        ScrollableFormComponent(
            onClickFormButton = { viewModel.startVehicle() },
            stringRes = R.string.vehicle_rental_qr_manual_button,
            enabled = !loading.value,
            content = { ScreenContent(viewModel) }
        )
    }

    // A rejected code from the server is shown on the code field
    ShowBaseViewModelErrorDialog(
        viewModel, listOf(
            "V404.3" to { _: NorneDexException ->
               viewModel.showCodeFieldError()
            }
        )
    )
}

@Composable
private fun ScreenContent(
    model: ManualQRViewModel
){

    // The field reads these view model states directly and only changes them through
    // onCodeChanged, so the view model stays the single owner of the text and error flag.
    val code: MutableState<String> = model.code
    val codeFieldShowError: MutableState<Boolean> = model.codeFieldShowError
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.vehicle_rental_qr_manual_subtitle),
            style = typography.body2
        )
        Spacer(Modifier.height(24.dp))
        Box(Modifier.fillMaxWidth()) {
            // Tint Color.Unspecified keeps the drawable's own colours, and fillMaxWidth(0.25F)
            // sizes it to a quarter of the Box width, centred.
            Icon(
                painter = painterResource(R.drawable.ic_qr_example),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.25F),
                tint = Color.Unspecified
            )
        }
        Spacer(Modifier.height(16.dp))
        // The error message shows while codeFieldShowError is true: a blank submit or the server
        // error handler sets it, and any edit clears it.
        PrimaryTextField(
            code.value,
            hint = stringResource(R.string.vehicle_rental_qr_manual_field_hint),
            onValueChange = model::onCodeChanged,
            modifier = Modifier.fillMaxWidth(),
            isError = codeFieldShowError.value,
            errorMessageRes = R.string.vehicle_rental_qr_manual_error_invalid
        )
    }
}
