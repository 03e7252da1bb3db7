/*
 * Paging source and header for the balance transactions screen. VoucherPagingSource asks the
 * repository for 50 vouchers per page for the branch that branchId returns. It keeps only vouchers
 * with a valueGross and reports failures both to onError and to the pager.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.PagingSource
import androidx.paging.PagingState
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

internal val backIcon get() = ComposableSingletonsBalanceTransactionsScreen.lambda_1
internal val loadingItem get() = ComposableSingletonsBalanceTransactionsScreen.lambda_2
internal val emptyItem get() = ComposableSingletonsBalanceTransactionsScreen.lambda_3

/** Pages of the vouchers with a money value (the balance changes) of the user's billable branch, newest first. */
class VoucherPagingSource(
    private val voucherRepository: VoucherRepository,
    private val onError: (Throwable) -> Unit,
    private val branchId: suspend () -> Int
) : PagingSource<Int, Voucher>() {
    /**
     * There is no refresh key, so a refresh always starts again at page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Voucher>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> = try {
        val page = params.key ?: 0
        // branchId is called on every load, so each page uses the branch that is current at that
        // moment.
        val (paging, vouchers) = voucherRepository.getVouchersPaginated(branchId(), 50, page)
        // Pages are numbered from 0. Page 0 has no previous key, and the page that paging marks as
        // last has no next key. Filtering can leave a page shorter than 50, or even empty.
        LoadResult.Page(vouchers.filter { it.valueGross != null }, if (page == 0) null else page - 1, if (paging.last) null else page + 1)
    } catch (e: Exception) {
        onError(e)
        LoadResult.Error(e)
    }
}

@Composable
fun VoucherMonthHeader(voucher: Voucher) =
    Text(text = voucher.monthYearString, style = typography.h3.copy(color = neutral70), modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp))
