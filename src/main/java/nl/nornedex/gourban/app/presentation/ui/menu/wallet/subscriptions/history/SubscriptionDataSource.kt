/*
 * Supplies vouchers from the subscription history to Jetpack Paging in pages of 50, keyed by a
 * zero-based page index. Each load asks the repository for one page and turns its last flag into
 * the next key, and any exception becomes an error result instead of propagating.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import androidx.paging.PagingSource
import androidx.paging.PagingState

import nl.nornedex.gourban.app.data.network.model.Paging
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher

class SubscriptionDataSource(val voucherRepository: VoucherRepository) : PagingSource<Int,
    Voucher>() {
  /**
   * With null, a refresh is not anchored to the current scroll position, and load treats a missing
   * key as page 0.
   */
  override fun getRefreshKey(state: PagingState<Int, Voucher>): Int? = null

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> {
    try {
      val pageIndex = params.key ?: 0
      val limit = 50
      val (paging: Paging, vouchers: List<Voucher>) =
          voucherRepository.getSubscriptionHistoryPaginated(limit, pageIndex)

      // Example: pageIndex 2 gives prevKey 1, and nextKey 3 unless the repository marks the page
      // as last. Page 0 never has a previous key.
      return LoadResult.Page(
          data = vouchers,
          prevKey = if (pageIndex == 0) null else pageIndex - 1,
          nextKey = if (!paging.last) pageIndex + 1 else null,
      )
    } catch (ex: Exception) {
      return LoadResult.Error(ex)
    }
  }
}
