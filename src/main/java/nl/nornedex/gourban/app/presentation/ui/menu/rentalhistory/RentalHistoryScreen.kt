/*
 * Shows the rental history behind a back-navigating bar, with two tabs that render the same list
 * content for personal and business rentals. Each tab reads its paged rental flow from the view
 * model, collects it into lazy paging items and lays them out in one LazyColumn. A month header
 * goes in before each rental whose month differs from the one before it. The list ends with a
 * loader while any load is running, or with an empty-list message when nothing is loading and
 * there are no rentals.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.tablayout.PrimaryTabLayout
import nl.nornedex.gourban.app.presentation.components.tablayout.TabItem
import nl.nornedex.gourban.app.presentation.theme.neutral10

@Composable
fun RentalHistoryScreen(viewModel: RentalHistoryViewModel, navController: NavController) {
    NavigationBarScreen(title = R.string.rental_history_title, onClick = {
        navController.navigateUp()
    }, iconRes = R.drawable.ic_arrow_back, 0.dp, neutral10) {
        PrimaryTabLayout(
            tabItems = listOf(
                TabItem(
                    headerTitle = stringResource(R.string.rental_history_personal_button),
                    tabScreen = { RentalHistoryContent(viewModel, RentalType.PERSONAL, navController) }
                ),
                TabItem(
                    headerTitle = stringResource(R.string.rental_history_business_button),
                    tabScreen = { RentalHistoryContent(viewModel, RentalType.BUSINESS, navController) }
                )
            )
        )
    }
}

@Composable
fun RentalHistoryContent(
    viewModel: RentalHistoryViewModel,
    rentalType: RentalType,
    navController: NavController
) {
    val context = LocalContext.current
    // remember has no key, so each tab chooses its flow once for its rentalType. The .value read
    // sits outside remember, so if the view model puts a new flow into the state, that flow gets
    // collected on recomposition.
    val items = remember {
        if (rentalType == RentalType.BUSINESS) viewModel.businessRentals else viewModel.personalRentals
    }.value.collectAsLazyPagingItems()

    val state = rememberLazyListState()
    ShowBaseViewModelErrorDialog(viewModel)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(neutral10),
        state = state
    ) {
        var previousItem: Rental? = null
        // The list is built item by item from the current count. peek reads a loaded item without
        // asking for more pages, so choosing headers does not trigger loading.
        for (index in 0 until items.itemCount) {
            val currentItem = items.peek(index)
            // Example: rentals in Jan, Jan, Feb get headers before index 0 and index 2. An
            // unloaded null item gets no header and also resets previousItem, so the next loaded
            // item always gets a header, even if its month is the same.
            if (currentItem != null && currentItem.monthYearString != previousItem?.monthYearString) {
                item {
                    MonthYearSection(currentItem)
                }
            }

            item {
                RentalItem(items, index, navController)
            }

            previousItem = currentItem
        }

        // Prepend, append and refresh are checked in that order, but only whether any of them is
        // Loading affects what follows.
        val loadState = when {
            items.loadState.prepend is LoadState.Loading -> items.loadState.prepend as LoadState.Loading
            items.loadState.append is LoadState.Loading -> items.loadState.append as LoadState.Loading
            items.loadState.refresh is LoadState.Loading -> items.loadState.refresh as LoadState.Loading
            else -> null
        }

        when {
            // The loader comes first, so the empty message stays hidden during the first refresh,
            // while the count is still 0.
            loadState != null -> {
                item {
                    Loader(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(48.dp)
                    )
                }
            }
            // The empty message shows when no load is Loading and the count is 0. That is also
            // true once a refresh has ended in an error, because an error state is not Loading.
            items.itemCount == 0 -> {
                item {
                    Paragraph2(
                        text = context.getString(R.string.rental_history_empty_error),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(48.dp),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
