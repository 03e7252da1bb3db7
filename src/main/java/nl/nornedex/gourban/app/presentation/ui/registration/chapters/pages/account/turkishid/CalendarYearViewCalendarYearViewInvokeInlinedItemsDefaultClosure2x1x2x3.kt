/*
 * Looks up the item at an index and passes it through mapper, whose result may be null and is
 * returned as is.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

internal class CalendarYearViewCalendarYearViewInvokeInlinedItemsDefaultClosure2x1x2x3(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
