/*
 * Adapts an (index, item) lambda to an index-only function by looking up items[index] first.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher.components

class VoucherHistoryIndexedItems1<T>(
    private val itemContent: Function2<Int, T, Any>,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = itemContent(index, items[index])
}
