package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import nl.nornedex.gourban.app.domain.model.branch.Branch

// Content type of a station item; all items share the same (null) type
class StationDestinationsScreenStationDestinationsScreenInvokeInlinedItemsIndexedDefaultClosure2x1x2(val items: List<Pair<Branch, Any?>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still runs, so an index outside the list throws before null is returned.
        items[index]
        return null
    }
}
