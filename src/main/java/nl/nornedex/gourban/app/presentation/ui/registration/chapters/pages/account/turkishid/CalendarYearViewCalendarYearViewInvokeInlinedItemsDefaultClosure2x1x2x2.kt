/*
 * Maps the item at a list index through mapper, giving a non-null result; an index outside 0 until
 * items.size throws.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

internal class CalendarYearViewCalendarYearViewInvokeInlinedItemsDefaultClosure2x1x2x2(
    private val mapper: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return mapper(items[index])
    }
}
