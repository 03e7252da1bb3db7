/*
 * Draws one row of a lazy voucher list whose rows come after the active vouchers. It takes the
 * voucher at the row's index and calls checkMaxIndexReached with the expanded flag, the index held
 * in indexRef and an index offset by the active count. It then draws a VoucherItem with a
 * VoucherDetailCallback for that voucher.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Ref
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel

class VoucherHistoryIndexedItems6(
    private val items: List<Voucher>,
    private val indexRef: Ref.IntRef,
    private val activeVouchers: SnapshotStateList<Voucher>,
    private val viewModel: VoucherViewModel,
    private val expandedState: MutableState<Boolean>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // As in the other row drawers, a zero bit group in changed makes the composer compare
        // scope and index itself before deciding whether to skip.
        var dirty = changed
        if (changed and 0x0000000E == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x00000004 else 0x00000002
        }
        if (changed and 0x00000070 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x00000020 else 0x00000010
        }
        // Skip when neither the scope nor the index changed
        if (dirty and 0x000002DB == 0x00000092 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // With 3 active vouchers, this list's index 0 reaches checkMaxIndexReached as overall
            // index 3, and its index 1 as 4.
            val voucher = items[index]
            // Items of this list follow the active vouchers in the overall index
            checkMaxIndexReached(expandedState.value, indexRef.element, activeVouchers.size+index, viewModel)
            // Unlike the active rows, the third argument here is always false.
            VoucherItem(voucher, VoucherDetailCallback(viewModel, voucher), false, composer, 8, 4)
        }
    }
}
