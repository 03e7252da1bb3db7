package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class DamageListViewModel(
    private val vehicleRepository: VehicleRepository,
    val selectedPart: VehiclePart?,
    private val vehicleCategoryId: Int
) : BaseViewModel() {

    //MARK: Variables
    var parts: SnapshotStateList<VehiclePart> = mutableStateListOf()

    init {
        // Load the parts for this vehicle category in the background
        runAsync {
            val data = vehicleRepository.fetchVehicleParts(vehicleCategoryId)
            // Clear before adding so a load replaces the list instead of appending duplicates;
            // until the fetch finishes the list stays empty. Both writes go in one Main context, as
            // the list drives the UI: written on IO, a page measured meanwhile could keep it empty.
            withContext(Dispatchers.Main) {
                parts.clear()
                parts.addAll(data)
            }
        }
    }
}
