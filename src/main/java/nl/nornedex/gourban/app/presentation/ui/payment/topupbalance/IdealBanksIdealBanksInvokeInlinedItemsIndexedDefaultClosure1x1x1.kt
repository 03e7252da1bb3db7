package nl.nornedex.gourban.app.presentation.ui.payment.topupbalance

/**
 * Resolves the key for the item at a given index by passing the index and the item to [key].
 */
class IdealBanksIdealBanksInvokeInlinedItemsIndexedDefaultClosure1x1x1(
    val key: (Int, Any?) -> Any,
    val items: List<*>
) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException for an index outside the list, so the index
     * must come from the same list that was passed in.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
