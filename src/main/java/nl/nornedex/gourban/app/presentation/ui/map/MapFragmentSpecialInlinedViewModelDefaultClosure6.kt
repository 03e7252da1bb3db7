/*
 * Returns the ViewModelStore of the owner that ownerProducer supplies, calling the producer again
 * on every invoke.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MapFragmentSpecialInlinedViewModelDefaultClosure6(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke() = ownerProducer().viewModelStore
}
