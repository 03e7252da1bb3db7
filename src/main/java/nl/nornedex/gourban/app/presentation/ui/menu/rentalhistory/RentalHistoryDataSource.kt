/*
 * Pages rentals of one RentalType for Paging. Each load fetches the vehicle categories, then asks
 * the rental repository for 50 rentals at the requested zero-based page index. The result's first
 * part supplies the last-page flag and its second part the rentals.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory

import androidx.paging.PagingSource
import androidx.paging.PagingState
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalType

class RentalHistoryDataSource(
    private val vehicleRepository: VehicleRepository,
    private val rentalRepository: RentalRepository,
    private val rentalType: RentalType
) : PagingSource<Int, Rental>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Rental> {
        return try {
            val vehicleCategories = vehicleRepository.getVehicleCategories()
            val page = params.key ?: 0
            val pageSize = 50

            val result = rentalRepository.getRentals(
                pageSize,
                page,
                rentalType,
                vehicleCategories
            )
            LoadResult.Page(
                data = result.second,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (!result.first.last) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null key falls back to page 0 in load, so every refresh restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Rental>): Int? {
        return null
    }
}
