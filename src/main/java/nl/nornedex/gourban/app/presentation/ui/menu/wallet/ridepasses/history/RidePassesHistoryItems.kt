/*
 * Gathers the parts of the ride pass history list: the paging source builder, the stream error
 * handler, month headers, and the loading and empty rows. The error handler wraps a throwable that
 * is not an Exception, so showError always receives one.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Returns a new source on each call, because Paging needs a fresh source every time the old one is
 * invalidated.
 */
fun voucherPagingSource(voucherRepository: VoucherRepository) = RidePassesDataSource(voucherRepository)

/** Shows a failing history stream through the view model's error dialog. */
fun BaseViewModel.voucherErrorHandler(): suspend FlowCollector<PagingData<Voucher>>.(Throwable) -> Unit =
    { showError(it as? Exception ?: Exception(it)) }

/** The month of the vouchers below it, e.g. "March 2024". */
@Composable
fun MonthHeaderItem(voucher: Voucher) =
    Text(text = voucher.monthYearString, style = typography.h3.copy(color = neutral70), modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp))

/**
 * Both row helpers only pass their item scope on to shared content.
 */
@Composable
fun LazyItemScope.RidePassesLoadingItem() = LoadingItemContent(this)

@Composable
fun LazyItemScope.RidePassesEmptyContent() = EmptyItemContent(this)
