package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

/**
 * Buy package viewmodel
 */
class PackagesViewModel(
    private val userRepository: UserRepository,
    private val branchRepository: BranchRepository,
    private val locationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    // Body
    val packages =
        mutableStateOf<List<RentalPackage>>(listOf())
    /**
     * Null until a package is clicked; newBalance stays null until then.
     */
    val selectedPackage =
        mutableStateOf<RentalPackage?>(null)
    val isLoading = mutableStateOf(false)
    val user = mutableStateOf<User?>(null)
    val newBalance = mutableStateOf<Double?>(null)

    // Init
    init {
        // Get the user and the packages
        runAsync(isLoading) {
            // The user is loaded first, so a failure there stops the packages from loading.
            user.value = userRepository.getUser(true)

            // The top-up packages of the user's billable branch.
            packages.value = branchRepository.getPackages(locationProviderClient)
        }
    }

    /**
     * Update the new balance from the user's first balance and the selected package
     */
    fun updateNewBalance() {
        // Example: a first balance totalValue of 5.0 and a package value of 10 give 15.0. Null
        // when there is no user, no balance or no selected package.
        newBalance.value = user.value

            // The current balance
            ?.balances?.firstOrNull()

            // The price of the selected package
            ?.let { balance ->
                selectedPackage.value?.value?.toDouble()?.let { rentalPackagePrice ->
                    balance.totalValue.plus(rentalPackagePrice)
                }
            }
    }

    /**
     * Select the package [rentalPackage] and update the new balance
     */
    fun onPackageClicked(rentalPackage: RentalPackage) {

        // Update package
        this.selectedPackage.value = rentalPackage

        // Update balance
        this.updateNewBalance()
    }
}
