/*
 * Holds the account details screen's state in two Compose observable values, which are filled by
 * background calls to the user and branch repositories. loadUser and checkTurkeyAsBillableBranch
 * are independent and may be called in any order, and each writes only its own value when its
 * runAsync block completes.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

private const val TURKEY_BRANCH_ID = 601

class AccountDetailsViewModel(
    private val userRepository: UserRepository,
    private val branchRepository: BranchRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
) : BaseViewModel() {
    val user: MutableState<User?> = mutableStateOf(null)
    /**
     * Starts as true, so readers see the Turkey case until checkTurkeyAsBillableBranch finishes;
     * it becomes false only once the lookup returns an id other than TURKEY_BRANCH_ID.
     */
    val isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    fun loadUser() {
        runAsync {
            user.value = userRepository.getUser(false)
        }
    }

    fun checkTurkeyAsBillableBranch() {
        // Check billable branch id
        runAsync {
            val billableBranchId = branchRepository.getBillableBranchId(fusedLocationProviderClient)
            isTurkeyAsBillableBranch.value = billableBranchId == TURKEY_BRANCH_ID
        }
    }
}
