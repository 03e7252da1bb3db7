package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import nl.nornedex.gourban.app.domain.model.branch.Branch

// Item key: applies the key function to the index and the item at that index
class StationDestinationsScreenStationDestinationsScreenInvokeInlinedItemsIndexedDefaultClosure2x1x1(val itemContent: (Int, Pair<Branch, Any?>) -> Any, val items: List<Pair<Branch, Any?>>) : (Int) -> Any {
    /**
     * Only used when a key function is given; the key is computed from both the index and the
     * item.
     */
    override fun invoke(index: Int): Any {
        return items[index].let { itemContent(index, it) }
    }
}
