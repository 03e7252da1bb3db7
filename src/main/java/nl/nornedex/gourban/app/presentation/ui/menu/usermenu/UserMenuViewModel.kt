/*
 * Holds the user menu screen's state as Compose mutable state objects, plus a StateFlow for the
 * business wallet setting read from SharedPreferencesUtil. On construction it starts two tasks
 * through BaseViewModel.runAsync, and fragmentOnResume starts a third. The tasks receive the view
 * model itself, so they can fill user, businessAccountState, businessRequest and packages.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.StateFlow
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import unnamed.fragmentOnResumeTask
import unnamed.initialLoadTask
import unnamed.loadingTask

class UserMenuViewModel(
  val userRepository: UserRepository,
  val branchRepository: BranchRepository,
  val businessAccountRepository: BusinessAccountRepository,
  val fusedLocationProviderClient: FusedLocationProviderClient,
  sharedPreferencesUtil: SharedPreferencesUtil,
) : BaseViewModel() {

  val isLoading = mutableStateOf(false)

  val user = mutableStateOf<User?>(null)

  /**
   * Starts at NONE, the same default the business account options action uses.
   */
  val businessAccountState = mutableStateOf(BusinessAccountState.NONE)

  val businessRequest = mutableStateOf("")

  /**
   * sharedPreferencesUtil is a plain constructor parameter, not a property, so only this flow is
   * kept from it.
   */
  val drivingOnBusinessWallet: StateFlow<Boolean> = sharedPreferencesUtil.drivingOnBusinessWalletFlow
  val packages = mutableStateOf<List<RentalPackage>>(emptyList())

  /**
   * Only the first task is passed isLoading, so only loadingTask is tied to the loading indicator.
   */
  init {
    runAsync(isLoading, loadingTask(this))
    runAsync(tryFunction = initialLoadTask(this))
  }

  /**
   * Each call starts a new fragmentOnResumeTask run without isLoading, so repeated calls are not
   * guarded against overlapping runs here.
   */
  fun fragmentOnResume() {
    runAsync(tryFunction = fragmentOnResumeTask(this))
  }
}
