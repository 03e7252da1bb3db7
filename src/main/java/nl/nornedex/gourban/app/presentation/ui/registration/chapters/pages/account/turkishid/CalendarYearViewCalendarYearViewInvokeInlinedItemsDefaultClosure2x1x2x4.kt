/*
 * Draws one year entry in a lazy list of years. The index picks the year from items. The year is
 * shown as clickable text, larger and in selectedColor when it equals selectedYear. A tap passes
 * that year to onYearSelected.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CalendarYearViewCalendarYearViewInvokeInlinedItemsDefaultClosure2x1x2x4(
    private val items: List<Int>,
    private val selectedYear: Int,
    private val selectedColor: Color,
    private val onYearSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        // index must lie in 0 until items.size, or the lookup throws.
        val year = items[index]
        // For example, with selectedYear 2000, year 2000 is drawn in selectedColor at 30sp, while
        // 1999 is black at 25sp.
        Text(
            text = year.toString(),
            modifier =
                Modifier
                    .padding(vertical = 10.dp)
                    .clickable { onYearSelected.invoke(year) },
            color = if (year == selectedYear) selectedColor else Color.Black,
            fontSize = if (year == selectedYear) 30.sp else 25.sp,
        )
    }
}
