/*
 * Shows a year picker inside a rounded card: a coloured header with a title and the year currently
 * picked, a scrolling list of every year from minYear to maxYear, and a row with cancel and OK
 * texts. The picked year lives in one remembered state. Tapping a year in the list only changes
 * that state, which redraws the header and the highlight, and the caller learns the year only when
 * OK is tapped. While the list is drawn, the picked year's item starts a scroll on the shared list
 * state whenever it sits near or past the visible edges.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen

/**
 * initialYear is clamped into the allowed range before use, so a caller may pass any year, and
 * onCancelClick receives no year at all.
 */
@Composable
fun CalendarYearView(
    initialYear: Int,
    minYear: Int,
    maxYear: Int,
    color: Color,
    cancelButtonTitle: String = "CANCEL",
    okButtonTitle: String = "OK",
    onPositiveClick: (Int) -> Unit,
    onCancelClick: () -> Unit,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    // Both ends are included, so each year's list index is its distance from minYear: 2000..2022
    // gives 23 entries with 2022 at index 22. If minYear exceeds maxYear the list is empty.
    val years = (minYear .. maxYear).map {it}

    val listState = rememberLazyListState()

    // Scrolls launched from this scope belong to this composition and are cancelled when the
    // picker leaves it.
    val coroutineScope = rememberCoroutineScope()

    // The year is first raised to minYear, then lowered to maxYear. With 2000..2022, an
    // initialYear of 1990 becomes 2000 and 2030 becomes 2022.
    val currentYear        = initialYear.coerceAtLeast(minYear).coerceAtMost(maxYear)
    // remember has no keys, so the state keeps its first value across recompositions, and a later
    // change of initialYear does not reset the picked year.
    val yearState: MutableState<Int>   = remember { mutableStateOf(currentYear) }
    var year by yearState
    val onSetYear = { newYear: Int -> yearState.value = newYear }
    // This is recomputed on every recomposition from the picked year, so it follows taps; 2010 in
    // 2000..2022 gives 10.
    val selectedYearIndex = years.indexOf(year)

    var modifier: Modifier = Modifier.fillMaxSize()

    Card(
        modifier,
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {

            // Header of pop-up
            Column(
                modifier = Modifier.fillMaxWidth().background(color),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.field_birthdate_elements_birthyear_title),
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.White,
                    fontSize = 16.0.sp
                )

                Text(
                    text = year.toString(),
                    modifier = Modifier.padding(start = 0.dp, end = 0.dp, bottom = 20.dp),
                    color = Color.White,
                    fontSize = 35.0.sp
                )
            }

            // List of years
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight(0.85f)
                    .fillMaxWidth()
                    .padding(10.dp),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    items(
                        items = years,
                        contentType = CalendarYearViewCalendarYearViewInvokeInlinedItemsDefaultClosure2x1x2x1,
                        itemContent = { item: Int ->
                            val index = years.indexOf(item)

                            // Scroll the selected year back into view when it sits near or past the edges
                            coroutineScope.launch {
                                val centerOffset: Int = 5
                                // The item counts as out of view when it is less than two rows
                                // below the first visible row or more than seven rows below it.
                                val isOutOfView: Boolean = index < listState.firstVisibleItemIndex + 2 || index > listState.firstVisibleItemIndex + 7
                                if (index == selectedYearIndex && isOutOfView) {
                                    // This aims to put the picked year about five rows down. With
                                    // 2022 at index 22 and the first visible index 0, 22 > 7, so
                                    // the list scrolls to item 17; an index below 5 clamps to item
                                    // 0.
                                    listState.animateScrollToItem((index - centerOffset).coerceAtLeast(0))
                                }
                            }
                            val selected = item == year

                            Card(
                                modifier = if (selected) Modifier.size(height = 24.dp, width = 160.dp) else Modifier.wrapContentWidth(),
                                elevation = if (selected) 2.dp else 0.dp,
                                border = if (selected) BorderStroke(1.dp, color) else null,
                            ) {
                                // The picked year is drawn larger and bold in a bordered 160 by 24
                                // dp card, while other years keep their natural width.
                                var itemFontSize: TextUnit   = if (selected) 18.0.sp else 14.0.sp
                                var fontWeight:   FontWeight = if (selected) FontWeight.Bold else FontWeight.Normal

                                // Tapping writes only the local state, and the header, highlight
                                // and selectedYearIndex update on the next recomposition.
                                Text(
                                    item.toString(),
                                    modifier = Modifier.clickable { onSetYear(item) },
                                    color = color,
                                    fontWeight = fontWeight,
                                    textAlign = TextAlign.Center,
                                    fontSize = itemFontSize
                                )
                            }
                        }
                    )
                }
            )

            // Ok & cancel buttons
            YearPickerBottom(
                onPositiveClick = {
                    onPositiveClick(year)
                },
                onCancelClick = onCancelClick,
                color = color,
                negativeButtonTitle = cancelButtonTitle,
                positiveButtonTitle = okButtonTitle,
                fontSize = fontSize
            )
        }
    }
}

/**
 * This keeps no state of its own: each click calls the matching callback once.
 */
@Composable
fun YearPickerBottom(
    onPositiveClick: () -> Unit,
    onCancelClick: () -> Unit,
    color: Color,
    negativeButtonTitle: String,
    positiveButtonTitle: String,
    fontSize: TextUnit
) {
    // The End arrangement pushes both texts to the right edge, with cancel placed first and 20 dp
    // before OK.
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxSize()
            .padding(end = 20.dp)
    ) {
        Text(
            text = negativeButtonTitle,
            color = color,
            fontSize = fontSize,
            modifier = Modifier
                .padding(end = 20.dp)
                .clickable {
                    onCancelClick()
                }
        )

        Text(
            text = positiveButtonTitle,
            color = color,
            fontSize = fontSize,
            modifier = Modifier.clickable {
                onPositiveClick()
            }
        )
    }
}

/**
 * The sample call uses an initialYear equal to maxYear, so the last year starts picked and the
 * list scrolls toward the end; the button titles and font size take their defaults.
 */
@Composable
fun Preview() {
    CalendarYearView(
        initialYear = 2022,
        minYear     = 2000,
        maxYear     = 2022,
        color       = norneDexGreen,
        onPositiveClick = { },
        onCancelClick = { }
    )
}
