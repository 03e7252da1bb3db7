/*
 * Shows a voucher history in Jetpack Compose. If both view model lists are empty it shows a
 * centered empty-state message; otherwise it shows a lazy column of active vouchers followed by
 * expired ones. VoucherItem builds each row from VoucherSummary and an optional price. Below each
 * row it draws a thin divider, or, under the last active row when expired vouchers follow, a
 * section header. As each row is composed, checkMaxIndexReached may ask the view model for the
 * next page, using the row's position in the combined list.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral50
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel

@Composable
fun VoucherHistory(viewModel: VoucherViewModel) {
    // remember without keys keeps the first list references for as long as this composable stays
    // in the composition, so later updates reach the screen only through these same list objects.
    val activeVouchers = remember { viewModel.activeVoucherList }
    val expiredVouchers = remember { viewModel.expiredVoucherList }
    // The by delegate reads the state value during composition, so a change in the loading flag
    // recomposes this screen.
    val voucherListLoading by remember { viewModel.voucherListLoading }

    // Total number of loaded vouchers, at least 50, used as the pagination threshold base
    var indexRef = activeVouchers.size + expiredVouchers.size
    // The threshold never drops below 50. With 20 vouchers loaded, paging starts at index 36, the
    // first index above 35; with 100 loaded it starts at index 71.
    if (indexRef < 50) {
        indexRef = 50
    }

    // The early return means the LazyColumn is never built for an empty history.
    if (activeVouchers.isEmpty() && expiredVouchers.isEmpty()){
        Column(
            modifier = Modifier
                .padding(horizontal = 48.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.vouchers_history_empty_title),
                textAlign = TextAlign.Center,
                style = typography.h2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.vouchers_history_empty_subtitle),
                textAlign = TextAlign.Center,
                style = typography.body1.copy(color = neutral70)
            )
        }
        return
    }

    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        itemsIndexed(activeVouchers) { index, voucher ->
            checkMaxIndexReached(voucherListLoading, indexRef, index, viewModel)
            // Only the last active row gets the expired header, and only when at least one expired
            // voucher exists.
            VoucherItem(
                voucher = voucher,
                onClick = { viewModel.showVoucher(voucher) },
                showExpiredDivider = index == activeVouchers.lastIndex && expiredVouchers.isNotEmpty()
            )
        }
        // Expired indices are offset by the active count, so the third expired voucher after 10
        // active ones is checked as index 12.
        itemsIndexed(expiredVouchers) { index, voucher ->
            checkMaxIndexReached(voucherListLoading, indexRef, activeVouchers.size + index, viewModel)
            VoucherItem(voucher = voucher, onClick = { viewModel.showVoucher(voucher) })
        }
    }
}

@Composable
fun ExpiredVouchersDivider() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(neutral10)
            .padding(start = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.vouchers_history_divider_expired),
            style = typography.h3.copy(color = neutral70)
        )
    }
}

/**
 * Builds one clickable voucher row; showExpiredDivider swaps the bottom divider for the
 * expired-section header.
 */
@Composable
private fun VoucherItem(voucher: Voucher, onClick: () -> Unit, showExpiredDivider: Boolean = false) {
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .padding(start = 24.dp, top = 12.dp, end = 24.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            VoucherSummary(voucher = voucher)
            // The price text is added only when formattedGrossPrice returns non-null; SpaceBetween
            // places it at the right edge.
            voucher.formattedGrossPrice()?.let {
                Text(text = it, style = typography.h3)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // When the header follows, the thin divider is left out so the header sits directly under
        // the row.
        if (!showExpiredDivider) {
            Divider(color = dividerColor, thickness = 1.dp)
        }
    }
    // The header is placed outside the clickable Column, so tapping it does not open the voucher.
    if (showExpiredDivider) {
        ExpiredVouchersDivider()
    }
}

@Composable
fun VoucherSummary(voucher: Voucher) {
    val defaultTitle = stringResource(id = R.string.vouchers_history_item_title)
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(end = 8.dp)) {
        // Color.Unspecified leaves the icon drawn in its own colors instead of applying a tint.
        Icon(
            painter = painterResource(id = voucher.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            // The title falls back from the name to voucherableCode, then to the localized
            // default.
            Text(
                text = voucher.name ?: voucher.voucherableCode ?: defaultTitle,
                style = typography.h3,
            )
            // The date line is left out entirely when getDateFromUntilText returns null.
            val dateFromUntilText = voucher.getDateFromUntilText(LocalContext.current)
            if (dateFromUntilText != null) {
                Text(
                    text = dateFromUntilText, style = typography.body2.copy(color = neutral50)
                )
            }
        }
    }
}

/**
 * Runs during composition of every row and requests the next page whenever the row index is above
 * 70% of size and no load is in progress. For example, index 36 with size 50 triggers, since 36 >
 * 35.
 */
fun checkMaxIndexReached(voucherListLoading: Boolean, size: Int, index: Int, viewModel: VoucherViewModel) {
    if(!voucherListLoading && index > size*.7) {
        viewModel.getVouchersPaginated()
    }
}
