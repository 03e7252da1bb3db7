/*
 * Holds the Compose state for the business account member screen. On creation it loads the joined
 * business account and then checks whether a rental is active, both in one runAsync block given
 * organisationLoading. The business wallet switch is not stored here: it is read from and written
 * to SharedPreferencesUtil. Leaving goes through the repository, then closes the leave dialog,
 * turns off business wallet driving and sets navigateBackToMenu for the screen to act on.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.JoinedBusinessAccount
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil

class BusinessAccountsMemberViewModel(
    private val businessAccountRepository: BusinessAccountRepository,
    private val sharedPreferencesUtil: SharedPreferencesUtil,
    private val rentalRepository: RentalRepository,
    private val vehicleRepository: VehicleRepository
) : BaseViewModel() {

    // State
    val organisation: MutableState<JoinedBusinessAccount?> = mutableStateOf(null)
    val organisationLoading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The preference flow is exposed as is, so onBusinessDrivingChanged and leaveOrganisation
     * change this value only by writing the preference.
     */
    val drivingOnBusinessWallet: StateFlow<Boolean> = sharedPreferencesUtil.drivingOnBusinessWalletFlow
    val rentalActive: MutableState<Boolean> = mutableStateOf(false)
    val showLeaveOrganisationActionDialog: MutableState<Boolean> = mutableStateOf(false)
    val showJoinedOrganisationActionDialog: MutableState<Boolean> = mutableStateOf(false)
    val navigateBackToMenu: MutableState<Boolean> = mutableStateOf(false)

    init {
        // Load organisation
        runAsync(organisationLoading) {
            organisation.value = businessAccountRepository.getJoinedBusinessAccount()
            // Runs after the organisation is assigned, so the rental check always waits for the
            // account lookup to finish.
            getActiveRental()
        }
    }

    // Looks up the current rental and publishes whether one is active on the main thread
    private suspend fun getActiveRental() {
        // Categories are fetched first because getCurrentRental takes them; a null rental means no
        // rental is active.
        val vehicleCategories = vehicleRepository.getVehicleCategories()
        val rental = rentalRepository.getCurrentRental(vehicleCategories)
        withContext(Dispatchers.Main) {
            rentalActive.value = rental != null
        }
    }

    // Actions
    fun hideJoinedOrganisationActionDialog() {
        showJoinedOrganisationActionDialog.value = false
    }

    fun hideLeaveOrganisationActionDialog() {
        showLeaveOrganisationActionDialog.value = false
    }

    fun leaveOrganisation() {
        runAsync {
            // Needs the organisation to be loaded, because the !! throws when it is null; if this
            // call fails, the steps below it do not run.
            businessAccountRepository.leaveBusinessGroup(organisation.value!!.code)
            hideLeaveOrganisationActionDialog()

            sharedPreferencesUtil.setDrivingOnBusinessWallet(false)
            navigateBackToMenu.value = true
        }
    }

    fun onBusinessDrivingChanged(drivingOnBusinessWallet: Boolean) {
        sharedPreferencesUtil.setDrivingOnBusinessWallet(drivingOnBusinessWallet)
    }

    fun showLeaveOrganisationActionDialog() {
        showLeaveOrganisationActionDialog.value = true
    }
}
