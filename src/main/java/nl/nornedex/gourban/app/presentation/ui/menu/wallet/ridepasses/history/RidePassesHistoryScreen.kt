/*
 * Shows the user's ride-pass history as a paged list, grouped under month headers, with a loading
 * row or an empty row at the end, inside a back-navigable bar screen. Pages come from the view
 * model's paging flow and are collected into lazy paging items. Tapping a row calls
 * viewModel.showVoucher, which sets the two states that RidePassesHistoryScreen reads to open
 * DetailedItemCard. Closing the card writes false back into the same flag state.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import nl.nornedex.gourban.app.presentation.components.card.DetailedItemCard
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.FormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.time.toFormattedDate

@Composable
fun RidePassesHistoryContent(viewModel: RidePassesHistoryViewModel) {
    // remember keeps the MutableState object itself. Reading .value during composition means that
    // if the view model assigns a new flow, this screen recomposes and collects the new flow.
    val voucherScreens = remember { viewModel.ridePassesHistory }.value.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    ShowBaseViewModelErrorDialog(viewModel = viewModel)

    LazyColumn(
        modifier = Modifier
            .background(neutral10),
        state = listState
    ) {
        // Holds the month string of the previous slot, so a header is emitted only when it
        // changes. For example, months Jan, Jan, Feb give header Jan, row, row, header Feb, row,
        // in the order the pager delivers them.
        var lastVoucherDate: String? = null
        for (index in 0 until voucherScreens.itemCount) {
            // peek reads the slot without signalling an access to paging, so building headers for
            // every index does not trigger page loads. It returns null for slots that are not
            // loaded yet.
            val voucher = voucherScreens.peek(index)

            // A slot that is not loaded gets no header, because there is no month to compare.
            if (voucher?.monthYearString != lastVoucherDate && voucher != null) {
                item { MonthHeaderItem(voucher) }
            }

            item {
                // Read through get inside the item so paging receives an access hint when the row
                // is composed; an unloaded slot renders nothing.
                voucherScreens[index]
                    ?.let {
                        RidePassesHistoryListItem(
                            voucher = it,
                            onClick = { viewModel.showVoucher(it) }
                        )
                    }
            }
            // After a slot that is not loaded, the tracker becomes null. The next loaded voucher
            // then opens a header even if its month matches the last header shown.
            lastVoucherDate = voucher?.monthYearString
        }

        // The refresh, prepend and append states are all checked, so a spinner appears for the
        // first load and for paging in either direction.
        val loadStates = listOf(
            voucherScreens.loadState.prepend,
            voucherScreens.loadState.append,
            voucherScreens.loadState.refresh
        )

        // Loading takes precedence over empty. During the initial refresh the count is still zero,
        // but the spinner is shown instead of the empty message.
        if (loadStates.any { it is LoadState.Loading }) {
            item { RidePassesLoadingItem() }
        } else if (voucherScreens.itemCount == 0) {
            item { RidePassesEmptyContent() }
        }
    }
}

@Composable
fun RidePassesHistoryScreen(
    viewModel: RidePassesHistoryViewModel,
    navController: NavController
) {
    // These are the MutableState holders rather than their values, so onClose can write the flag
    // back into the view model.
    val showVoucherDetails = viewModel.showVoucherDetails
    val activeVoucher = viewModel.detailedVoucher

    NavigationBarScreen(
        title = R.string.wallet_history_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        content = {
            FormComponent(
                { navController.navigateUp() },
                modifier = Modifier
                    .fillMaxSize()
                    .background(neutral10),
                content = {
                    RidePassesHistoryContent(viewModel)
                },
                stringRes = R.string.dashboard_vehicle_card_button_show_ride_passes
            )
        }
    )

    // The card is composed on every pass, and isPopupToShow decides whether it is visible. Before
    // any tap it receives the view model's initial voucher.
    DetailedItemCard(
        voucher = activeVoucher.value,
        onClose = { showVoucherDetails.value = false },
        isPopupToShow = showVoucherDetails.value
    )
}

@Composable
private fun RidePassesHistoryListItem(
    voucher: Voucher,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(Color.White)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon on the left
        Image(
            painter = painterResource(id = R.drawable.ic_ride_pass_green),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )

        Spacer(modifier = Modifier.width(12.dp))

        // Text details
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            (voucher.description ?: voucher.voucherableCode)?.let {
                // The title uses the description, or the voucherableCode when the description is
                // null. When both are null, no title line is drawn and only the two date lines
                // remain.
                Text(
                    text = it,
                    style = typography.h3.copy(color = neutral90)
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text =
                    buildAnnotatedString {
                        append(stringResource(R.string.voucher_date_bought_on))
                        // A null validFrom leaves the label followed by a single space and no
                        // date.
                        append(" " + (voucher.validFrom?.toFormattedDate() ?: ""))
                    },
                style = typography.body2
            )
            Text(
                text = buildAnnotatedString {
                    append(
                        stringResource(
                            (if (voucher.status == VoucherStatus.EXPIRED) {
                                R.string.voucher_date_expired_on
                            } else {
                                R.string.voucher_date_expires_on
                            })
                        )
                    )
                    append(" " + (voucher.validUntil?.toFormattedDate() ?: ""))
                },
                style = typography.body2
            )
        }
    }
}
