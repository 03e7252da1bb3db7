/*
 * Loads vouchers page by page for the Paging library, limited to one branch that the branch
 * repository picks using the fused location client. The branch id is looked up only while it is
 * still unset, then reused for later loads of this source. Each page asks for 50 vouchers at a
 * zero-based page index and drops vouchers without a gross value or valid-from date, so a page can
 * hold fewer than 50.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.android.gms.location.FusedLocationProviderClient
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher

class VoucherDataSource(
    private val branchRepository: BranchRepository,
    private val voucherRepository: VoucherRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
) : PagingSource<Int, Voucher>() {

    /**
     * Null means no branch is known yet, so the next load tries the lookup again.
     */
    private var branchId: Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> {
        return try {
            if (branchId == null) {
                branchId = branchRepository.getBillableBranchId(fusedLocationProviderClient)
            }

            branchId?.let {
                // A null key marks the first load, which starts at page 0.
                val pageIndex = params.key ?: 0

                val pagination = 50
                val response = voucherRepository.getVouchersPaginated(it, pagination, pageIndex)

                // For page 3, prevKey is 2 and nextKey is 4, unless the response's first element
                // reports last, which ends paging.
                LoadResult.Page(
                    data = response.second.filter { voucher ->
                        voucher.valueGross != null && voucher.validFrom != null
                    },
                    prevKey = if (pageIndex == 0) null else pageIndex - 1,
                    nextKey = if (response.first.last) null else pageIndex + 1
                )
            } ?: LoadResult.Error(Exception("branchId null"))
        } catch (exception: Exception) {
            // Failures from both the branch lookup and the voucher request end up here as an error
            // page.
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Voucher>): Int? {
        // Refresh always passes a null key, so load restarts from page 0.
        return null
    }
}
