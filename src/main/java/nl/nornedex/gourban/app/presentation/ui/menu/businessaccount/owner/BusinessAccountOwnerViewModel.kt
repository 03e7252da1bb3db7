/*
 * Holds the Compose state for the business account owner screen and reloads it from the
 * repositories. Construction checks once whether a rental is active. Each onResume fetches the
 * managed business account and, only when one exists, its members, pending member requests and
 * payment sources, one after another. A constructor flag from returning after adding a payment
 * source selects a success or failure dialog. The hide functions clear those dialogs again. The
 * business-wallet driving choice is read from and written to SharedPreferencesUtil.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMember
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil

class BusinessAccountOwnerViewModel(
  private val businessAccountRepository: BusinessAccountRepository,
  private val userRepository: UserRepository,
  private val rentalRepository: RentalRepository,
  private val vehicleRepository: VehicleRepository,
  private val branchRepository: BranchRepository,
  private val fusedLocationProviderClient: FusedLocationProviderClient,
  private val sharedPreferencesUtil: SharedPreferencesUtil,
  val addPaymentSourceSucceededRedirect: Boolean?,
  paymentSourceTypeRedirect: PaymentSourceType?,
) : BaseViewModel() {
  val organisation = mutableStateOf<ManagedBusinessAccount?>(null)
  val organisationLoading = mutableStateOf(false)
  val members = mutableStateListOf<BusinessAccountMember>()
  val memberRequests = mutableStateListOf<BusinessAccountRequestMember>()
  val paymentSources = mutableStateOf(emptyList<PaymentSource>())
  val rentalIsActive = mutableStateOf(false)
  val showBusinessAccountCreated = mutableStateOf(false)
  val showAddPaymentSuccessfulDialog = mutableStateOf(false)
  val showAddPaymentFailedDialog = mutableStateOf(false)
  val drivingOnBusinessWallet: StateFlow<Boolean> = sharedPreferencesUtil.drivingOnBusinessWalletFlow
  var isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

  /**
   * This runs once per view model instance, not on resume, so rentalIsActive reflects the rental
   * found when the view model was created.
   */
  init {
    runAsync { getActiveRental() }
  }

  // Loads the categories first, since the current rental lookup needs them
  private suspend fun getActiveRental() {
    val categories = vehicleRepository.getVehicleCategories()
    val rental = rentalRepository.getCurrentRental(categories)
    // rentalIsActive is set on the main dispatcher and becomes true exactly when getCurrentRental
    // returned a non-null rental.
    withContext(Dispatchers.Main) {
      rentalIsActive.value = rental != null
    }
  }

  private suspend fun getMemberRequests(id: Int) {
    val requests = businessAccountRepository.getBusinessGroupMemberRequests(id)
    withContext(Dispatchers.Main) {
      // The list is cleared before adding, so repeated onResume calls replace the entries instead
      // of piling up duplicates.
      memberRequests.clear()
      memberRequests.addAll(requests)
    }
  }

  private suspend fun getMembers(id: Int) {
    val groupMembers = businessAccountRepository.getBusinessGroupMembers(id)
    withContext(Dispatchers.Main) {
      members.clear()
      members.addAll(groupMembers)
    }
  }

  private suspend fun getPaymentMethods(id: Int) {
    // Assigns a whole new list, replacing the previous payment sources in one step.
    paymentSources.value = userRepository.getPaymentSources(id)
  }

  fun onResume() {
    runAsync(organisationLoading) {
      organisation.value = businessAccountRepository.getManagedBusinessAccount()
      // If no managed account is returned, the members, requests and payment sources keep whatever
      // an earlier load put there. Each fetch is suspended until it finishes before the next one
      // starts.
      organisation.value?.let { organisation ->
        getMembers(organisation.id)
        getMemberRequests(organisation.id)
        getPaymentMethods(organisation.id)
      }
    }
    // null means no redirect result, true selects the success dialog and false the failure dialog.
    // The value is fixed at construction, so the same check runs on every onResume.
    if (addPaymentSourceSucceededRedirect != null) {
      if (addPaymentSourceSucceededRedirect == true) {
        showAddPaymentSuccessfulDialog.value = true
      } else {
        showAddPaymentFailedDialog.value = true
      }
    }
  }

  fun hideAddPaymentFailedDialog() {
    showAddPaymentFailedDialog.value = false
  }

  fun hideAddPaymentSuccessfulDialog() {
    showAddPaymentSuccessfulDialog.value = false
  }

  fun hideBusinessAccountCreateDialog() {
    showBusinessAccountCreated.value = false
  }

  /**
   * The stored value is what drivingOnBusinessWallet is read from in SharedPreferencesUtil.
   */
  fun onBusinessDrivingChanged(on: Boolean) {
    sharedPreferencesUtil.drivingOnBusinessWallet = on
  }

  fun onPaymentMethodAdded() {
    runAsync {
      // Nothing happens before an organisation has loaded. Otherwise the success dialog is raised
      // and the payment sources for that organisation id are fetched again.
      organisation.value?.let { organisation ->
        val id = organisation.id
        showAddPaymentSuccessfulDialog.value = true
        getPaymentMethods(id)
      }
    }
  }
}
