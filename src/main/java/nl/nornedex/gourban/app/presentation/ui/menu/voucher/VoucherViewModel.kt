/*
 * Holds the voucher screen's state for Compose: the code being typed, the active and expired
 * voucher lists, the detail dialog and the success popup. Vouchers are fetched page by page for
 * the billable branch found through the location client. Each page drops package and subscription
 * vouchers and splits the rest by status. Redeeming a code clears the input, shows the popup and
 * reloads the lists from the first page. getVouchersPaginated and refreshVouchers share the paging
 * counters.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.data.repository.voucher.toDomain
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.domain.model.voucher.VoucherStatus
import nl.nornedex.gourban.app.domain.model.voucher.VoucherValueType
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.SingleEvent

class VoucherViewModel(
    private val voucherRepository: VoucherRepository,
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    tab: String,
    private var locationClient: FusedLocationProviderClient
) : BaseViewModel() {

    val voucherCode: MutableState<String> = mutableStateOf("")
    val isLoadingForVoucherRedeem: MutableState<Boolean> = mutableStateOf(false)
    val voucherAddedSuccessPopUpVisible: MutableState<Boolean> = mutableStateOf(false)
    val redeemedVoucher: MutableState<Voucher?> = mutableStateOf<Voucher?>(null)
    /**
     * Starts as the domain form of a default VoucherDTO, so it is never null before showVoucher
     * sets a real voucher.
     */
    val detailedVoucher: MutableState<Voucher> = mutableStateOf(VoucherDTO().toDomain())
    val showVoucherDetails: MutableState<Boolean> = mutableStateOf(false)
    val hideKeyboard = SingleEvent()
    /**
     * Set in init: the tab "referral" gives 0 and any other value gives 1.
     */
    val initialTab: Int
    val referralCode: MutableState<String> = mutableStateOf("")

    val activeVoucherList: SnapshotStateList<Voucher> = mutableStateListOf<Voucher>()

    val expiredVoucherList: SnapshotStateList<Voucher> = mutableStateListOf<Voucher>()

    val voucherListLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Stays null until the first response arrives, so the first call always fetches.
     */
    private var totalPages: Int? = null
    /**
     * Zero-based index of the next page to request.
     */
    private var currentPage = 0

    init {
        // Determine the initial tab index based on the parameter
        initialTab = if (tab == "referral") 0 else 1

        runAsync {
            referralCode.value = userRepository.getUser(false).referralCode
        }

        // Called from init, so the first page is requested as soon as the view model is built.
        getVouchersPaginated()
    }

    // Reloads the voucher lists after a voucher has been redeemed
    private fun refreshVouchers() {
        runAsync {
            val branch = branchRepository.getBillableBranchId(locationClient)
            val voucherPage =
                voucherRepository.getVouchersPaginated(branch, VOUCHER_PAGE_SIZE, 0)

            totalPages = voucherPage.first.totalPages
            // Page 0 has just been loaded, so the next getVouchersPaginated call asks for page 1.
            currentPage = 1

            withContext(Dispatchers.Main) {
                // Both lists are cleared before refilling, so vouchers loaded earlier are not
                // listed twice.
                activeVoucherList.clear()
                expiredVoucherList.clear()
                voucherPage.second.filter {
                    it.voucherValueType != VoucherValueType.PACKAGE && it.voucherValueType != VoucherValueType.SUBSCRIPTION
                }.forEach {
                    if (it.status == VoucherStatus.ACTIVE) {
                        activeVoucherList.add(it)
                    } else {
                        expiredVoucherList.add(it)
                    }
                }
            }
        }
    }

    fun getVouchersPaginated() {
        val pages = totalPages
        // With totalPages 3, calls fetch pages 0, 1 and 2, then currentPage is 3 and later calls
        // return without a request.
        if (pages != null && currentPage >= pages) return
        runAsync(voucherListLoading) {
            val branch = branchRepository.getBillableBranchId(locationClient)
            val voucherPage =
                voucherRepository.getVouchersPaginated(branch, VOUCHER_PAGE_SIZE, currentPage)

            totalPages = voucherPage.first.totalPages
            // This runs only after the repository returns, so a failed request leaves the page
            // index unchanged.
            currentPage++

            withContext(Dispatchers.Main) {
                // After filtering, a page can add fewer than VOUCHER_PAGE_SIZE vouchers, or none
                // at all.
                voucherPage.second.filter {
                    it.voucherValueType != VoucherValueType.PACKAGE && it.voucherValueType != VoucherValueType.SUBSCRIPTION
                }.forEach {
                    // Every status other than ACTIVE goes to the expired list.
                    if (it.status == VoucherStatus.ACTIVE) {
                        activeVoucherList.add(it)
                    } else {
                        expiredVoucherList.add(it)
                    }
                }
            }
        }
    }

    fun showVoucher(voucher: Voucher) {
        detailedVoucher.value = voucher
        showVoucherDetails.value = true
    }

    fun redeemVoucher() {
        runAsync(isLoadingForVoucherRedeem) {
            val branch = branchRepository.getBillableBranchId(locationClient)
            // Sends the code exactly as typed, and the field is cleared only after the server
            // accepts it.
            val voucher =
                voucherRepository.redeemVoucher(branch, voucherCode.value)
            redeemedVoucher.value = voucher
            voucherCode.value = ""
            hideKeyboard.send()
            voucherAddedSuccessPopUpVisible.value = true
            // The lists are reloaded so that the new voucher appears in its status list.
            refreshVouchers()
        }
    }
}
