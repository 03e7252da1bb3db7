package nl.nornedex.gourban.app.data.repository.voucher

import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.Paging
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher

class VoucherRepository(
    private val api: NorneDexApi
): BaseRepository() {
    /**
     * Keeps only vouchers whose valueGross is null, so vouchers that carry a gross value are
     * dropped from the result.
     */
    suspend fun getRidePasses(): List<Voucher> {
        return try {
            api.getActivePackagesPaginated()
                .data
                .map { it.toDomain() }
                .filter { it.valueGross == null }
        } catch (exception: Exception) {
            throw this.specificExceptionFor(exception)
        }
    }

    suspend fun getRidePassesHistoryPaginated(pageSize: Int, page: Int): Pair<Paging, List<Voucher>> {
        return try {
            val paginatedList = api.getPackagesHistoryPaginated(pageSize, page)
            // The same valueGross filter runs after paging, so the returned Paging still describes
            // the unfiltered page, and the list can be shorter than pageSize.
            paginatedList.paging to paginatedList.data
                .map { it.toDomain() }
                .filter { it.valueGross == null }
        } catch (exception: Exception) {
            throw this.specificExceptionFor(exception)
        }
    }

    suspend fun getSubscriptionHistoryPaginated(pageSize: Int, page: Int): Pair<Paging, List<Voucher>> {
        return try {
            val paginatedList = api.getSubscriptionsHistoryPaginated(pageSize, page)
            // No valueGross filter here, unlike the ride-pass methods, so every mapped
            // subscription is returned.
            paginatedList.paging to paginatedList.data.map { it.toDomain() }
        } catch (exception: Exception) {
            throw this.specificExceptionFor(exception)
        }
    }

    suspend fun getVouchersPaginated(branchId: Int, pageSize: Int, page: Int): Pair<Paging, List<Voucher>> {
        return try {
            val paginatedList = api.getVouchersPaginated(branchId, pageSize, page)
            paginatedList.paging to paginatedList.data.map { it.toDomain() }
        } catch (exception: Exception) {
            throw this.specificExceptionFor(exception)
        }
    }

    suspend fun redeemVoucher(branchId: Int, voucherCode: String): Voucher {
        return try {
            // Maps only the single voucher that comes back in the redeem response's data.
            api.redeemVoucher(branchId, voucherCode).data.toDomain()
        } catch (exception: Exception) {
            throw this.specificExceptionFor(exception)
        }
    }
}
