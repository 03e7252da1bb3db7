/*
 * Supplies the composable content for each lazy-list index: it looks up the station pair at that
 * index and renders it with StationDestination, handing it a SelectStationAction built from the
 * stored context.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import nl.nornedex.gourban.app.domain.model.branch.Branch

class StationDestinationsScreenStationDestinationsScreenInvokeInlinedItemsIndexedDefaultClosure2x1x3(
    val items: List<Pair<Branch, Any?>>,
    val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        StationDestination(item, SelectStationAction(context))
    }
}
