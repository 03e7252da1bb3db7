/*
 * Draws one row of a lazy voucher list for a given index. It reads the voucher at that index,
 * calls checkMaxIndexReached with the expanded flag, the index held in indexRef and this row's
 * index, then draws a VoucherItem. That item gets a DefaultCallback built for the voucher.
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

class VoucherHistoryIndexedItems3(
    private val items: List<Voucher>,
    private val indexRef: Ref.IntRef,
    private val viewModel: VoucherViewModel,
    private val activeVouchers: SnapshotStateList<Voucher>,
    private val expiredVouchers: SnapshotStateList<Voucher>,
    private val expandedState: MutableState<Boolean>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // A bit group in changed that is still zero means the caller gave no verdict for that
        // parameter. The composer then compares the value itself and sets either the "changed" or
        // the "same" bit.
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
            val voucher = items[index]
            // The row's own index is passed unchanged, because these rows come first in the
            // overall list.
            checkMaxIndexReached(expandedState.value, indexRef.element, index, viewModel)
            // The third argument is true only on the last active row when expired vouchers exist.
            // With 3 active and 2 expired vouchers, only index 2 gets true.
            VoucherItem(
                voucher,
                DefaultCallback(viewModel, voucher),
                index == activeVouchers.size-1 && expiredVouchers.isNotEmpty(),
                composer,
                8,
                0
            )
        }
    }
}
