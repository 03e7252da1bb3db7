/*
 * Feeds ride pass history vouchers to the Paging library in pages of 50, numbered from zero. Each
 * repository result becomes a page with neighbour keys, and any exception becomes an error result.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

import androidx.paging.PagingSource
import androidx.paging.PagingState

import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher

class RidePassesDataSource(
    private val voucherRepository: VoucherRepository
) : PagingSource<Int, Voucher>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> {
        return try {
            // A null key means the first load, so paging starts at page 0.
            val currentPage = params.key ?: 0
            val call =
                voucherRepository.getRidePassesHistoryPaginated(50, currentPage)
            // Page 0 has no previous key, and the first element's last flag stops forward paging,
            // so page 2 links to pages 1 and 3.
            val page =
                LoadResult.Page(call.second, if (currentPage == 0) null else currentPage - 1,
                    if (call.first.last) null else currentPage + 1)
            page
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh restart from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Voucher>): Int? = null
}
