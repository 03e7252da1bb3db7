/*
 * Builds a tab strip above a horizontally swiping pager, both driven by one shared PagerState so
 * that tapping a tab and swiping a page stay in step. PrimaryTabLayout splits each TabItem into
 * its title and its screen, passing titles to Tabs and screens to PagerSurface in the same order.
 * Tabs reads the current page to mark and bold the selected title, and scrolls the pager on click.
 * PagerSurface draws whichever page that state shows.
 */
package nl.nornedex.gourban.app.presentation.components.tablayout

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.navigationBarElevation
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * Material tabs screen
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PrimaryTabLayout(
    tabItems: List<TabItem>,
    initialPage: Int = 0,
    color: Color = neutral10,
) {
    // A single state shared by both children is what keeps the highlighted tab and the visible
    // page in agreement.
    val state = rememberPagerState(initialPage)

    Column {
        // Titles of all tabs
        val params = tabItems.map { it.headerTitle }
        // Titles and screens are mapped from the same tabItems in the same order, so tab i scrolls
        // to page i.
        Tabs(pagerState = state, params, color = color)
        // Screens of all tabs
        val screens = tabItems.map { it.tabScreen }
        PagerSurface(pagerState = state, pages = screens)
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun Tabs(
    pagerState: PagerState,
    params: List<String>,
    color: Color,
) {
    // animateScrollToPage suspends, so each tab click needs this composition-bound scope to launch
    // it.
    val scope = rememberCoroutineScope()

    // pagerTabIndicatorOffset moves the underline with the pager's scroll position, so it slides
    // during a swipe instead of jumping. The divider takes the background colour, which hides it
    // against the row.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = color,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier
                    .pagerTabIndicatorOffset(pagerState, tabPositions),
                height = 2.dp,
                color = norneDexGreen
            )
        },
        divider = {
            TabRowDefaults.Divider(thickness = 2.dp, color = color)
        },
        tabs = {
            params.forEachIndexed { index, _ ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = {
                        Text(
                            text = params[index],
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                )
            }
        }
    )
}

@Composable
@OptIn(ExperimentalPagerApi::class)
private fun PagerSurface(
    pagerState: PagerState,
    pages: List<@Composable () -> Unit>
) {
    Surface(
        color = white,
        elevation = navigationBarElevation
    ) {
        // The page count comes from pages.size, and each page index the pager asks for is used to
        // call that entry of pages.
        HorizontalPager(count = pages.size, state = pagerState) { page ->
            pages[page]()
        }
    }
}

@Preview
@Composable
private fun Preview(){
    // Two tabs, bike and car, each showing its own title as its screen content.
    PrimaryTabLayout(
        listOf(
            TabItem(
                headerTitle = stringResource(R.string.dashboard_filter_card_bike),
                tabScreen = { Text(text = stringResource(R.string.dashboard_filter_card_bike)) }
            ),
            TabItem(
                headerTitle = stringResource(R.string.dashboard_filter_card_car),
                tabScreen = { Text(text = stringResource(R.string.dashboard_filter_card_car)) }
            )
        )
    )
}
