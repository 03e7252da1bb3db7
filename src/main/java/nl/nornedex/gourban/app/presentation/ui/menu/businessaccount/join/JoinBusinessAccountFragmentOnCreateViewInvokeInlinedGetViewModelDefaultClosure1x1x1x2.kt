/*
 * Builds the Koin-backed ViewModelProvider.Factory for JoinBusinessAccountViewModel from the owner
 * returned by ownerProducer, the optional qualifier and parameters, and the fragment's Koin scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2(
    val ownerProducer: () -> ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
    val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // ownerProducer is called on every invoke, so the factory uses whatever owner it returns
        // at that moment.
        val owner = ownerProducer()
        val qualifier = this.qualifier
        val parameters = this.parameters
        // The Koin scope is taken from the fragment, not from the owner, so definitions resolve in
        // the fragment's scope.
        val koinScope = fragment.getKoinScope()
        return getViewModelFactory(
            owner,
            JoinBusinessAccountViewModel::class,
            qualifier,
            parameters,
            null,
            koinScope,
        )
    }
}
