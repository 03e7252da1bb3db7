/*
 * Holds the paged voucher history for the subscriptions history screen, built once when the view
 * model is created and kept in a Compose MutableState.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import androidx.compose.runtime.snapshotFlow
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class SubscriptionsHistoryViewModel(
    internal val voucherRepository: VoucherRepository,
): BaseViewModel() {
    /**
     * Pages of 50 come from VoucherPagingSourceFactory, and failures in the pager flow go to
     * SubscriptionsHistoryErrorHandler. cachedIn keeps loaded pages in viewModelScope, so
     * collecting again after recomposition reuses them.
     */
    val subscriptionsHistory: MutableState<Flow<PagingData<Voucher>>> = mutableStateOf(
        Pager(
            PagingConfig(pageSize = 50),
            pagingSourceFactory = VoucherPagingSourceFactory(this)
        ).flow.catch(SubscriptionsHistoryErrorHandler(this)).cachedIn(viewModelScope)
    )

    /**
     * Emits the current flow, then a new one whenever the state's value is replaced.
     */
    fun getLazySubscriptions() = snapshotFlow { subscriptionsHistory.value }
}
