/*
 * Returns the ViewModelStore of whatever owner ownerProducer yields, asking the producer again on
 * every call instead of holding a store.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BusinessAccountsMemberFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x3(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
