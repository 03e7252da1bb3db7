/*
 * Holds the manual code form state and starts a vehicle reservation with the entered code and the
 * location client. The screen reads the four mutable states; startVehicle applies its guards, then
 * runs the use case through runAsync with isLoading, and vehicleStarted turns true only after that
 * call returns.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.manual

import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient

import nl.nornedex.gourban.app.domain.usecase.ReserveVehicleUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class ManualQRViewModel(
    private val reserveVehicleUseCase: ReserveVehicleUseCase,
    private val locationClient: FusedLocationProviderClient
) : BaseViewModel() {

    val code = mutableStateOf("")
    val vehicleStarted = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val codeFieldShowError = mutableStateOf(false)

    fun onCodeChanged(newCode: String){
        codeFieldShowError.value = false
        code.value = newCode
    }

    fun startVehicle(){
        // Stops duplicate requests while one is running or after the vehicle has started.
        if(isLoading.value || vehicleStarted.value) return

        // A whitespace-only entry such as "  " counts as blank, so it flags the field without
        // sending a request.
        if(code.value.isBlank()){
            codeFieldShowError.value = true
            return
        }

        runAsync(isLoading) {
            val enteredCode = code.value
            // The first parameter is left at its default value
            reserveVehicleUseCase.invoke(vehicleCode = enteredCode, fusedLocationProviderClient = locationClient)
            // Reached only if invoke returns without throwing; the screen then finishes the
            // activity.
            vehicleStarted.value = true
        }
    }

    fun showCodeFieldError(){
        codeFieldShowError.value = true
    }
}
