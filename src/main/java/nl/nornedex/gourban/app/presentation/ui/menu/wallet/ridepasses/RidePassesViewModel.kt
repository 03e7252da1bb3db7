/*
 * Holds the state for the ride pass picker. On creation it loads the passes for the billable
 * branch into observable Compose state, and it records whichever pass the user taps.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient

import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class RidePassesViewModel(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    private val locationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    val ridePasses: MutableState<List<RentalPackage>> = mutableStateOf(emptyList())
    val selectedRidePass = mutableStateOf<RentalPackage?>(null)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    init {
        // The branch ID is found from the location client first, then passes are fetched for it.
        // runAsync is given isLoading so the flag can follow the request.
        runAsync(isLoading) { ridePasses.value = userRepository.getRidePasses(branchRepository.getBillableBranchId(locationProviderClient)) }
    }

    fun onRidePassClicked(rentalPackage: RentalPackage) {
        selectedRidePass.value = rentalPackage
    }
}
