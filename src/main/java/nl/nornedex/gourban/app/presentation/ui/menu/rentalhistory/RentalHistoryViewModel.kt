/*
 * Holds two separate paged streams of rentals, one personal and one business, each loading pages
 * of 50. When the Pager needs a paging source, a new factory is created with this view model and
 * builds the source. Failures reaching each flow go to a matching error handler for this view
 * model and are then rethrown. cachedIn(viewModelScope) keeps the loaded pages while the view
 * model lives and shares them with every collector.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class RentalHistoryViewModel(
    val vehicleRepository: VehicleRepository,
    val rentalRepository: RentalRepository
) : BaseViewModel() {
    /**
     * The lambda runs each time the Pager needs a new paging source, for example after
     * invalidation, and it creates a fresh factory each time.
     */
    val personalRentals: MutableState<Flow<PagingData<Rental>>> = mutableStateOf(Pager(
        config = PagingConfig(
            pageSize = 50,
        ),
        pagingSourceFactory = { PersonalRentalsPagingSourceFactory(viewModel = this@RentalHistoryViewModel).createRentalsPagingSource() }
    ).flow.catch { throwable ->
        PersonalRentalsErrorHandler(this@RentalHistoryViewModel).handleLoadError(throwable)
        // Rethrowing after the handler runs means the collector still gets the failure; it is not
        // replaced by an empty stream.
        throw throwable
    }.cachedIn(viewModelScope))

    /**
     * Works like personalRentals but uses the business factory and error handler, so each tab
     * loads, caches and reports errors on its own.
     */
    val businessRentals: MutableState<Flow<PagingData<Rental>>> = mutableStateOf(Pager(
        config = PagingConfig(
            pageSize = 50,
        ),
        pagingSourceFactory = { BusinessRentalsPagingSourceFactory(viewModel = this@RentalHistoryViewModel).createRentalsPagingSource() }
    ).flow.catch { throwable ->
        BusinessRentalsErrorHandler(this@RentalHistoryViewModel).handleLoadError(throwable)
        throw throwable
    }.cachedIn(viewModelScope))
}
