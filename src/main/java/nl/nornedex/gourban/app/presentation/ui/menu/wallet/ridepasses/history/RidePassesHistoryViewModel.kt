/*
 * Supplies the ride-pass history screen with a paged flow of vouchers and the state for its detail
 * popup. The Pager loads pages of 50 from voucherPagingSource. Flow errors go to
 * voucherErrorHandler, and pages are cached in viewModelScope so that recollection reuses them.
 * showVoucher drives the popup.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.data.repository.voucher.toDomain
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class RidePassesHistoryViewModel(
    private val voucherRepository: VoucherRepository
) : BaseViewModel() {

    val ridePassesHistory: MutableState<Flow<PagingData<Voucher>>> = mutableStateOf(
        Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { voucherPagingSource(voucherRepository) }
        ).flow
            .catch(voucherErrorHandler())
            .cachedIn(viewModelScope)
    )

    /**
     * This starts as the domain form of a default-constructed VoucherDTO, so DetailedItemCard
     * always receives a Voucher even before any row is tapped.
     */
    val detailedVoucher: MutableState<Voucher> = mutableStateOf(VoucherDTO().toDomain())
    val showVoucherDetails: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The voucher is assigned before the flag is raised, so the card becomes visible already
     * holding the tapped voucher.
     */
    fun showVoucher(voucher: Voucher) {
        detailedVoucher.value = voucher
        showVoucherDetails.value = true
    }

}
