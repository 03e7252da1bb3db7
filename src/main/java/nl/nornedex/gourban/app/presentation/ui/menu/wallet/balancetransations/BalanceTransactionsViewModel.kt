/*
 * Holds the state for the balance transactions screen: the current user, the rental packages
 * fetched with the location client, the voucher picked for detail and a paged voucher list. The
 * user and packages load in init as two separate async jobs, and the voucher pager is built when
 * the object is constructed. Errors from the paged flow and from the paging source go through
 * handleError to the base showError. The screen reads the exposed states and calls showVoucher and
 * hideVoucher to set or clear the selected voucher.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class BalanceTransactionsViewModel(
    private val userRepository: UserRepository,
    private val branchRepository: BranchRepository,
    private val voucherRepository: VoucherRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    private val userState = mutableStateOf<User?>(null)
    private val packagesState = mutableStateOf(emptyList<RentalPackage>())
    private val selectedVoucherState = mutableStateOf<Voucher?>(null)
    /**
     * Each new paging source gets the repository, the error handler and a lambda that resolves the
     * billable branch id from the location client, so the id is found only when the source calls
     * it. Pages hold 50 items. cachedIn keeps loaded pages in viewModelScope, so collecting the
     * flow again does not reload them.
     */
    private val vouchersState =
        mutableStateOf(
            Pager(
                config = PagingConfig(pageSize = 50),
                pagingSourceFactory = {
                    VoucherPagingSource(this.voucherRepository, this::handleError) { branchRepository.getBillableBranchId(fusedLocationProviderClient) }
                }
            )
                .flow
                .catch { throwable -> handleError(throwable) }
                .cachedIn(viewModelScope)
        )

    /**
     * The two jobs are launched separately, so either state may be filled first. Until then, the
     * user stays null and the packages stay an empty list.
     */
    init {
        runAsync {
            userState.value = userRepository.getUser(true)
        }
        runAsync {
            packagesState.value = branchRepository.getPackages(fusedLocationProviderClient)
        }
    }

    fun showVoucher(voucher: Voucher) {
        selectedVoucherState.value = voucher
    }

    /**
     * A Throwable that is not an Exception, such as an Error, is wrapped in a new Exception so
     * showError can take it. Exceptions pass through as they are.
     */
    private fun handleError(throwable: Throwable) = showError(throwable as? Exception ?: Exception(throwable))

    fun hideVoucher() {
        selectedVoucherState.value = null
    }

    /**
     * These getters return the same MutableState instances held above, so reads during composition
     * track the changes the view model makes.
     */
    val user: MutableState<User?> get() = userState
    val packages: MutableState<List<RentalPackage>> get() = packagesState
    val selectedVoucher: MutableState<Voucher?> get() = selectedVoucherState
    val vouchers: MutableState<Flow<PagingData<Voucher>>> get() = vouchersState
}
