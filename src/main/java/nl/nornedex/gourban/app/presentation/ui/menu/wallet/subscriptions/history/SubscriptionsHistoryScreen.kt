/*
 * Shows the paged history of subscription vouchers inside a navigation bar screen whose back
 * action navigates up. SubscriptionsHistoryContent collects the view model's paging flow and walks
 * every index. It adds a month header wherever the month string changes between neighbouring
 * vouchers, plus one row per voucher built by SubscriptionsHistoryListItem. After the rows it adds
 * either a loading row or an empty-list row, and base view model errors appear as a dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.domain.model.voucher.VoucherStatus
import nl.nornedex.gourban.app.domain.model.voucher.toSubscriptionLevel
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.time.toFormattedDate

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SubscriptionsHistoryScreen(
    viewModel: SubscriptionsHistoryViewModel,
    navController: NavController,
) = NavigationBarScreen(
    R.string.wallet_history_title,
    { navController.navigateUp() },
    R.drawable.ic_arrow_back,
) {
    SubscriptionsHistoryContent(viewModel)
}

@Composable
fun SubscriptionsHistoryContent(viewModel: SubscriptionsHistoryViewModel) {
    // remember keeps the same MutableState across recompositions, and reading it through the
    // delegate restarts composition with the new flow if the view model replaces its value.
    val subscriptionsHistory by remember { viewModel.subscriptionsHistory }
    // The resulting itemCount and load states drive both the loop and the when block below.
    val paging = subscriptionsHistory.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    ShowBaseViewModelErrorDialog(viewModel)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(neutral10),
        state = listState,
    ) {
        var lastHeader: Voucher? = null
        // The item list is rebuilt from itemCount on every recomposition, so headers follow
        // whatever is loaded at that moment; for example vouchers in months A, A, B at indices 0
        // to 2 give header, row, row, header, row.
        for (voucherIndex in 0 until paging.itemCount) {
            // peek reads an item without asking the pager to load more, so scanning every index
            // for headers fetches no pages; it returns null for slots not yet loaded.
            val currentHeader = paging.peek(voucherIndex)

            // A month header is inserted whenever the month changes between consecutive vouchers
            if (currentHeader != null && lastHeader?.monthYearString != currentHeader.monthYearString) {
                item {
                    SubscriptionsHistoryMonthHeader(currentHeader, voucherIndex)
                }
            }

            item {
                // Indexing with get, unlike peek, tells the pager which position is being shown so
                // it can load further pages; a null placeholder renders nothing.
                paging[voucherIndex]?.let { SubscriptionsHistoryListItem(it) }
            }

            // Stored even when null, so the next loaded voucher after an unloaded slot is compared
            // against null and gets a header again.
            lastHeader = currentHeader
        }

        when {
            // Loading takes precedence: while any of the three load states is loading, a loading
            // row is added after the vouchers, and the empty message appears only when nothing is
            // loading and itemCount is 0.
            paging.loadState.prepend is LoadState.Loading ||
                    paging.loadState.append is LoadState.Loading ||
                    paging.loadState.refresh is LoadState.Loading ->
                item { LoadingUI() }
            paging.itemCount == 0 ->
                item { NoItemsUI() }
        }
    }
}

@Composable
internal fun SubscriptionsHistoryListItem(voucher: Voucher) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes from the voucher name, or the voucherable code when the name is null; if
        // neither maps to a subscription level no image is drawn, but the spacer below still
        // indents the text by 12dp.
        val painter = (voucher.name ?: voucher.voucherableCode)?.toSubscriptionLevel()?.let { painterResource(it.icon) }
        if (painter != null) {
            Image(
                modifier = Modifier.size(32.dp),
                painter = painter,
                contentDescription = null,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            // Falls back to the voucherable code; when both are null the title line is skipped.
            val description = voucher.description ?: voucher.voucherableCode
            if (description != null) {
                Text(
                    text = description,
                    style = typography.h3.copy(color = neutral90),
                )
            }
            Spacer(Modifier.height(4.dp))
            val discountDescription = voucher.getDiscountDescription(LocalContext.current, R.string.voucher_discount)
            if (discountDescription != null) {
                Text(text = discountDescription,
                    style = typography.body2)
            }
            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.voucher_date_bought_on))
                    // A missing validFrom still appends the leading space, leaving only the label.
                    append(" ${voucher.validFrom?.toFormattedDate() ?: ""}")
                }, style = typography.body2,
            )
            Text(
                text = buildAnnotatedString {
                    append(
                        stringResource(
                            if (voucher.status == VoucherStatus.EXPIRED) {
                                R.string.voucher_date_expired_on
                            } else {
                                R.string.voucher_date_expires_on
                            },
                        ),
                    )
                    append(" ${voucher.validUntil?.toFormattedDate() ?: ""}")
                }, style = typography.body2,
            )
        }
    }
}
