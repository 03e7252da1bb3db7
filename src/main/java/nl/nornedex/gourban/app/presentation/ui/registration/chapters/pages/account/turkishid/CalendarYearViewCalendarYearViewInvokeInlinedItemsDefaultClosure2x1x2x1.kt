package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

// Content type of every year item: none
object CalendarYearViewCalendarYearViewInvokeInlinedItemsDefaultClosure2x1x2x1 : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all year rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
