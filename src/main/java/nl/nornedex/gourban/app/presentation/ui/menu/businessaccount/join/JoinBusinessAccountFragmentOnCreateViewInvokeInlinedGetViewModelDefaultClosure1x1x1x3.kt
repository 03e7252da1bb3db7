/*
 * Calls the owner producer on each invoke and returns that owner's viewModelStore, where the view
 * model is kept.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x3(
    val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
