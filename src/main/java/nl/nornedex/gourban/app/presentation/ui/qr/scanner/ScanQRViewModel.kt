/*
 * Turns a scanned code into a vehicle reservation through the use case, which also receives the
 * location client. The loading and started flags are Compose state that the screen reads.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.scanner

import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import java.net.MalformedURLException
import java.net.URL
import nl.nornedex.gourban.app.domain.usecase.ReserveVehicleUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class ScanQRViewModel(
    private val reserveVehicleUseCase: ReserveVehicleUseCase,
    private val fusedLocationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    val vehicleStarted = mutableStateOf(false)

    val isLoading = mutableStateOf(false)

    private fun getVehicleCodeFromURL(codeURL: String): String {
        try {
            return URL(codeURL).path.split("/").last()
        } catch (_: MalformedURLException) {
            // Do nothing if it wasn't an URL
        }

        return codeURL
    }

    fun startVehicle(code: String) {
        // Ignores repeated scans while a request runs, after a success, or while an error is
        // showing.
        if (!isLoading.value && !vehicleStarted.value && !errorVisible.value) {
            runAsync(isLoading) {
                reserveVehicleUseCase(
                    vehicleCode = getVehicleCodeFromURL(code),
                    fusedLocationProviderClient = fusedLocationProviderClient
                )

                // Reached only if the use case call returns without throwing.
                vehicleStarted.value = true
            }
        }
    }
}
