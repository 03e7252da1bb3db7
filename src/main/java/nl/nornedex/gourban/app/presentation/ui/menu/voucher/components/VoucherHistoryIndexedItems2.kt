package nl.nornedex.gourban.app.presentation.ui.menu.voucher.components

/**
 * Reports a null content type for every index while still failing on an index outside the list.
 */
class VoucherHistoryIndexedItems2<T>(
    private val items: List<T>
) : Function1<Int, Any?> {
    // No content type; the lookup still checks the index bounds
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
