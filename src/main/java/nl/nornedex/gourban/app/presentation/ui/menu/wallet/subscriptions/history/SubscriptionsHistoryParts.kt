/*
 * Builds the subscription history list from paged vouchers: a lazy column with month headers
 * between the vouchers and a trailing loading or empty row, plus the source factory and error
 * handler that feed it.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Each invoke gives a new source over the view model's repository, which Paging needs after every
 * invalidation.
 */
class VoucherPagingSourceFactory(private val viewModel: SubscriptionsHistoryViewModel) : () -> PagingSource<Int, Voucher> {
    override fun invoke(): PagingSource<Int, Voucher> = SubscriptionDataSource(viewModel.voucherRepository)
}

/** Shows a failing history stream through the view model's error dialog. */
fun SubscriptionsHistoryErrorHandler(viewModel: SubscriptionsHistoryViewModel): suspend FlowCollector<PagingData<Voucher>>.(Throwable) -> Unit =
    { viewModel.showError(it as? Exception ?: Exception(it)) }

/**
 * The first header gets 16dp of top padding and later ones get 24dp, to set each month apart.
 */
@Composable
fun SubscriptionsHistoryMonthHeader(voucher: Voucher, index: Int) =
    Text(
        text = voucher.monthYearString,
        style = typography.h3.copy(color = neutral70),
        modifier = Modifier.padding(start = 24.dp, top = if (index == 0) 16.dp else 24.dp, end = 24.dp, bottom = 8.dp)
    )

@Composable
fun LazyItemScope.LoadingUI() = ComposableSingletons.loadingItem(this)

@Composable
fun LazyItemScope.NoItemsUI() = ComposableSingletons.emptyItem(this)

/** The subscription vouchers by month; a tap passes the voucher to [onItemSelected]. */
@Composable
fun LazyPagingItems<Voucher>.SubscriptionsSection(paddingValues: PaddingValues, onItemSelected: (Voucher) -> Unit) {
    val items = this
    LazyColumn(modifier = Modifier.fillMaxSize().background(neutral10), contentPadding = paddingValues) {
        // peek reads items without telling Paging they were accessed, so working out where headers
        // go does not trigger page loads.
        for (index in 0 until items.itemCount) {
            val voucher = items.peek(index)
            // A header goes before index 0 and wherever the month changes: months March, March,
            // February give headers before items 0 and 2. A voucher that is not loaded yet (null)
            // gets no header.
            if (voucher != null && (index == 0 || items.peek(index - 1)?.monthYearString != voucher.monthYearString)) {
                item { SubscriptionsHistoryMonthHeader(voucher, index) }
            }
            item {
                // Indexing with get marks the item as seen, which lets Paging load more pages near
                // the end; null placeholders draw nothing.
                items[index]?.let { Box(Modifier.clickable { onItemSelected(it) }) { SubscriptionsHistoryListItem(it) } }
            }
        }
        val states = listOf(items.loadState.prepend, items.loadState.append, items.loadState.refresh)
        // Any loading state, including refresh, shows a single loading row; the empty row appears
        // only when nothing is loading and there are no items.
        if (states.any { it is LoadState.Loading }) item { LoadingUI() } else if (items.itemCount == 0) item { NoItemsUI() }
    }
}
