/*
 * Holds the building blocks of the rental history screen. Factories create paging sources and
 * error handlers for the personal and business tabs. Composables draw month headers, rental rows,
 * the loader and paragraph text. The factories read the repositories from RentalHistoryViewModel
 * and create a new RentalHistoryDataSource on every call, because an invalidated paging source
 * cannot be reused.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.PagingSource
import androidx.paging.compose.LazyPagingItems
import java.time.format.DateTimeFormatter
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.utils.formatPrice

/** Paging source of one tab of the rental history. */
class PersonalRentalsPagingSourceFactory(private val viewModel: RentalHistoryViewModel) {
    /**
     * Each call returns a new source for personal rentals.
     */
    fun createRentalsPagingSource(): PagingSource<Int, Rental> =
        RentalHistoryDataSource(viewModel.vehicleRepository, viewModel.rentalRepository, RentalType.PERSONAL)
}

/**
 * Works like the personal factory but passes RentalType.BUSINESS.
 */
class BusinessRentalsPagingSourceFactory(private val viewModel: RentalHistoryViewModel) {
    fun createRentalsPagingSource(): PagingSource<Int, Rental> =
        RentalHistoryDataSource(viewModel.vehicleRepository, viewModel.rentalRepository, RentalType.BUSINESS)
}

/** Shows a failed page load in the view model's error dialog. */
class PersonalRentalsErrorHandler(private val viewModel: RentalHistoryViewModel) {
    /**
     * showError takes an Exception, so a Throwable that is not one, such as an Error, is wrapped
     * with the original as its cause.
     */
    fun handleLoadError(throwable: Throwable) = viewModel.showError(throwable as? Exception ?: Exception(throwable))
}

class BusinessRentalsErrorHandler(private val viewModel: RentalHistoryViewModel) {
    fun handleLoadError(throwable: Throwable) = viewModel.showError(throwable as? Exception ?: Exception(throwable))
}

/**
 * Section header with the rental's month and year, with more space above it than below.
 */
@Composable
fun MonthYearSection(rental: Rental) = Text(
    text = rental.monthYearString,
    style = typography.h3,
    modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 8.dp)
)

/** One ended rental: start time, vehicle and price; reading items[index] loads the next page when due. */
@Composable
fun RentalItem(items: LazyPagingItems<Rental>, index: Int, navController: NavController) {
    // A null item, which is a placeholder not yet loaded, draws nothing.
    val rental = items[index] ?: return
    // Business rentals show the net sum and all others the gross sum; a missing price passes null
    // to formatPrice.
    val price = if (rental.type == RentalType.BUSINESS) rental.price?.sumNet else rental.price?.sumGross
    Column(Modifier.fillMaxWidth().background(white)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp)) {
            Column(Modifier.weight(1f)) {
                // For example, a start at 14:05 on the 3rd of March formats as "3 Mar 14:05", with
                // month names taken from the default locale.
                Text(rental.startTime.format(DateTimeFormatter.ofPattern("d MMM HH:mm")), style = typography.body1)
                // Plate and distance are joined with " · " and missing parts are dropped. Plate X1
                // and 4.2 km give "X1 · 4.2 km", no plate gives "4.2 km", and neither gives an
                // empty line.
                Text(
                    listOfNotNull(rental.vehicle?.licensePlate, rental.totalDistanceKm?.let { "$it km" }).joinToString(" · "),
                    style = typography.body2.copy(color = neutral70)
                )
            }
            Text(price.formatPrice(rental.currency), style = typography.body1)
        }
        Divider(color = dividerColor)
    }
}

/**
 * The caller's modifier sizes the column, while the animation itself gets a plain Modifier.
 */
@Composable
fun Loader(modifier: Modifier) = Column(modifier) { LoadingAnimation.PrimaryBig(modifier = Modifier) }

@Composable
fun Paragraph2(text: String, modifier: Modifier, textAlign: TextAlign) =
    Text(text = text, modifier = modifier, textAlign = textAlign, style = typography.body2)
