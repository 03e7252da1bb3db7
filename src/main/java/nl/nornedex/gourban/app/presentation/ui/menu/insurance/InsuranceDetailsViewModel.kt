/*
 * Holds the Compose state for an insurance settings screen. On creation it loads the user's custom
 * properties, the currency symbol and the insurance price for each vehicle group at the branch
 * found from the device location. When insurance is toggled, updateInsuranceState sends the new
 * flag to the user repository and replaces customProperties with what the server returns. The
 * initial load and updates each pass their own flag to runAsync.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.insurance

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.user.toDTO
import nl.nornedex.gourban.app.domain.model.user.UserCustomProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleTypeGroup
import nl.nornedex.gourban.app.domain.usecase.InsuranceForVehicleCategoriesUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class InsuranceDetailsViewModel(
    private val userRepository: UserRepository,
    private val insuranceForVehicleCategoriesUseCase: InsuranceForVehicleCategoriesUseCase,
    private val branchRepository: BranchRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient
) :
    BaseViewModel() {
    //Show current state of insurance
    val customProperties: MutableState<UserCustomProperties?> = mutableStateOf(null)
    /**
     * Passed to runAsync only for the initial load, while updates use isUpdating, so the UI can
     * tell the two apart.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isUpdating: MutableState<Boolean> = mutableStateOf(false)
    val currencySymbol: MutableState<String?> = mutableStateOf(null)
    val insuranceOfVehicleTypes: SnapshotStateList<Pair<VehicleTypeGroup, VehicleDrivingPrice>> =
        mutableStateListOf()

    init {
        runAsync(isLoading, {
            getInsuranceForVehicleCategory()
        })
    }

    // Loads the currency and insurance prices of the first branch at the user's location
    private suspend fun getInsuranceForVehicleCategory() {
        customProperties.value = userRepository.getUser(false).customProperties
        val billableBranch = branchRepository.getBillableBranch(fusedLocationProviderClient)
        // first() throws if the billable branch list is empty, and a missing contactInfo leaves
        // the symbol null.
        currencySymbol.value = billableBranch.branches.first().contactInfo?.currencySymbol
        insuranceOfVehicleTypes.addAll(
            insuranceForVehicleCategoriesUseCase.invoke(billableBranch.branches.first().id)
        )
    }

    fun updateInsuranceState(hasInsurance: Boolean) {
        runAsync(isUpdating, {
            // If customProperties has not loaded yet, the copy is null and the request carries no
            // custom properties. The stored value becomes the user's properties as the server
            // returns them, not the local copy.
            customProperties.value =
                userRepository.updateUser(
                    UpdateUserRequestDTO(
                        customProperties = customProperties.value?.copy(
                            insurance = hasInsurance
                        )?.toDTO()
                    )
                ).customProperties
        })
    }
}
