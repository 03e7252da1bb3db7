/*
 * Shows a paged list of vouchers as balance transactions, grouped under month headers, with a top
 * bar holding a back button and the user's balance, plus a detail popup for a tapped voucher.
 * BalanceTransactionsScreen puts the navigation bar in the Scaffold's top bar, places the content
 * below it, and then adds DetailedItemCard. A row tap calls viewModel.showVoucher, the popup reads
 * the choice back through selectedVoucher, and closing the popup calls hideVoucher. The list and
 * the bar both read their data from the same view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import android.annotation.SuppressLint

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.domain.model.voucher.VoucherStatus
import nl.nornedex.gourban.app.presentation.components.card.DetailedItemCard
import nl.nornedex.gourban.app.presentation.components.card.ProgressBarValue
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.navigationBarElevation
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.time.toFormattedDate

@Composable
fun BalanceTransactionsContent(
        viewModel: BalanceTransactionsViewModel
) {
    // The vouchers holder is remembered once, but its value is read again on every composition and
    // collected into LazyPagingItems. Their itemCount and loadState drive everything the
    // LazyColumn emits below.
    val vouchers = remember { viewModel.vouchers }.value
        .collectAsLazyPagingItems()
    val lazyListState = rememberLazyListState()

    ShowBaseViewModelErrorDialog(viewModel)

    LazyColumn(modifier = Modifier
            .fillMaxSize()
            .background(neutral10), state = lazyListState) {
        // Holds the voucher peeked at the previous index, so a month header is emitted only when
        // monthYearString changes. For example, vouchers from March, March and February get
        // headers before index 0 and index 2.
        var prevVoucher: Voucher? = null
        for (i in 0..<vouchers.itemCount) {
            // peek reads the loaded item without asking Paging to fetch more pages, so building
            // the whole item list here does not trigger loads.
            val voucher = vouchers.peek(i)

            // The first non-null voucher always gets a header because prevVoucher starts as null.
            // A null placeholder gets no header.
            if (voucher != null && prevVoucher?.monthYearString != voucher.monthYearString) {
                item {
                    VoucherMonthHeader(voucher = voucher)
                }
            }

            item {
                // Indexing with vouchers[i] happens only when the item is composed, which lets
                // Paging load further pages as the user scrolls. A placeholder that is still null
                // renders nothing.
                vouchers[i]?.let { listVoucher ->
                    BalanceTransactionListItem(voucher = listVoucher) {
                        viewModel.showVoucher(listVoucher)
                    }
                }
            }

            prevVoucher = voucher
        }

        when {
            // A single loading row is added while any of prepend, append or refresh is loading.
            // This is checked first, so the empty row does not show during the initial refresh.
            vouchers.loadState.prepend is LoadState.Loading ||
                    vouchers.loadState.append is LoadState.Loading ||
                    vouchers.loadState.refresh is LoadState.Loading ->
                item { loadingItem() }

            // Reached only when nothing is loading and the paged list has no items.
            vouchers.itemCount == 0 ->
                item { emptyItem() }
        }
    }
}

@Composable
fun BalanceTransactionsNavigationBar(
        viewModel: BalanceTransactionsViewModel,
        navigationOnClick: () -> Unit
) {
    // The user holder is remembered across recompositions, while packages is read straight from
    // the view model on each composition.
    val user = remember { viewModel.user }
    val packages = viewModel.packages

    Surface(color = neutral10, elevation = navigationBarElevation) {
        Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 16.dp)) {
                // Back Icon Button
                IconButton(
                        onClick = navigationOnClick,
                        modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterStart)
                ) {
                    backIcon()
                }

                // Title
                Text(
                        text = stringResource(id = R.string.balance_transactions_title),
                        modifier = Modifier.align(Alignment.Center),
                        style = typography.h3.copy(color = neutral70)
                )
            }

            // The balance area, including its spacing, appears only when packages has at least one
            // entry.
            if (packages.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))

                // Only the first balance is shown. The balance row is skipped when the user is
                // null or balances is null or empty.
                val balance = user.value?.balances?.firstOrNull()
                if (balance != null) {
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                                text = stringResource(id = R.string.balance_transactions_balance_title),
                                style = typography.h1.copy(color = neutral90)
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        // Values at or above 3.0 use norneDexGreen and lower values use
                        // zonesNoParking. For example, 3.0 is green and 2.99 is not.
                        val color = if (balance.totalValue >= 3.0) norneDexGreen else zonesNoParking

                        Text(
                                text = formatPrice(
                                        cost = balance.totalValue,
                                        currency = balance.currency
                                ),
                                style = typography.h1.copy(color = color)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun BalanceTransactionsScreen(
        viewModel: BalanceTransactionsViewModel,
        navController: NavController
) {
    val selectedVoucher = viewModel.selectedVoucher

    // The content lambda ignores the Scaffold's padding parameter, which is why the lint warning
    // for unused Scaffold padding is suppressed.
    Scaffold(topBar = {
        BalanceTransactionsNavigationBar(
            viewModel = viewModel,
            navigationOnClick = { navController.popBackStack() }
        )
    }) {
        BalanceTransactionsContent(viewModel = viewModel)
    }

    // Visibility follows selectedVoucher alone: showVoucher makes it non-null and shows the card,
    // and hideVoucher closes it.
    DetailedItemCard(
        voucher = selectedVoucher.value,
        onClose = { viewModel.hideVoucher() },
        isPopupToShow = selectedVoucher.value != null
    )
}

@Composable
private fun BalanceTransactionListItem(
        voucher: Voucher,
        onClick: () -> Unit
) {
    // clickable comes before background and padding, so the whole padded row, not just its
    // content, responds to taps.
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick() }
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
                painter = painterResource(id = voucher.icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column(modifier = Modifier.weight(1f)) {
            // The title falls back from name to voucherableCode, and then to the generic history
            // title when both are null.
            Text(
                    text = voucher.name ?: voucher.voucherableCode
                    ?: stringResource(id = R.string.vouchers_history_item_title),
                    style = typography.h3.copy(color = neutral90)
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The gross amount is prefixed only when valueGross is present and formattedGrossPrice
            // returns text. It is green when positive and neutral70 otherwise, and a space
            // separates it from the date.
            val subtitle = buildAnnotatedString {
                val valueGross = voucher.valueGross?.toDouble()
                if (valueGross != null) {
                    val grossPrice = voucher.formattedGrossPrice(true)
                    if (grossPrice != null) {
                        val color = if (valueGross > 0.0) norneDexGreen else neutral70
                        withStyle(SpanStyle(color = color)) {
                            append(grossPrice)
                        }
                        append(" ")
                    }
                }
                // A missing validFrom passes an empty string into the date template, so only the
                // template's own text remains.
                append(
                        stringResource(
                                id = R.string.balance_transactions_list_item_subtitle_date,
                                voucher.validFrom?.toFormattedDate() ?: ""
                        )
                )
            }

            Text(
                    text = subtitle,
                    style = typography.body2
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        Column(horizontalAlignment = Alignment.End) {
            // A null remainingValueGross is shown as 0.0. The amount is green only when it is
            // above zero and the voucher is ACTIVE, so 5.0 on an inactive voucher stays neutral70.
            val remainingValue = voucher.remainingValueGross ?: 0.0
            val remainingColor = if (remainingValue > 0.0 && voucher.status == VoucherStatus.ACTIVE) norneDexGreen else neutral70

            Text(
                    text = formatPrice(
                            cost = remainingValue,
                            currency = voucher.currency,
                            showSign = true
                    ),
                    style = typography.body2.copy(color = remainingColor, fontWeight = FontWeight.Bold)
            )

            // The progress bar appears only when valueGross exists. It compares that total with
            // remainingValue, which may be the 0.0 default.
            val totalValue = voucher.valueGross?.toDouble()
            if (totalValue != null) {
                Spacer(modifier = Modifier.height(8.dp))

                Box(modifier = Modifier.width(56.dp)) {
                    // Inactive vouchers draw their progress in neutral40, matching the greyed
                    // remaining amount above.
                    val progressColor = if (voucher.status == VoucherStatus.ACTIVE) norneDexGreen else neutral40
                    ProgressBarValue(
                            totalValue,
                            remainingValue,
                            voucher.currency,
                            false,
                            progressColor
                    )
                }
            }
        }
    }
}
