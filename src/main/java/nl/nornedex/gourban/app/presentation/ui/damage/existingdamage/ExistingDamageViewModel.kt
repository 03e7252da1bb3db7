/*
 * Holds the damage list for one vehicle and fills it once, when the view model is created. init
 * hands loadDamages to runAsync together with loadingDamages, which the screen shows as its
 * loading state.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.existingdamage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDamage
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class ExistingDamageViewModel(
    private val vehicleRepository: VehicleRepository,
    val vehicleId: Int,
    val vehicleType: VehicleType,
) : BaseViewModel() {

    val damages = mutableStateListOf<VehicleDamage>()

    val loadingDamages: MutableState<Boolean> = mutableStateOf(false)

    init {
        runAsync(loadingDamages) {
            loadDamages()
        }
    }

    /**
     * Fetches the vehicle first, then its damages. Clearing the list before addAll makes each load
     * replace the list instead of appending duplicates.
     */
    private suspend fun loadDamages() {
        vehicleRepository.getVehicle(vehicleId).let { vehicleRepository.getVehicleDamages(it, vehicleId) }.let {
            damages.clear()
            damages.addAll(it)
        }
    }
}
