/*
 * Builds the ViewModelProvider.Factory for BusinessAccountsMemberViewModel on demand. Each invoke
 * first asks ownerProducer for the store owner, then takes the fragment's Koin scope, and passes
 * both, with the optional qualifier and parameters, to Koin's getViewModelFactory. No factory is
 * cached here, so every call runs this whole chain again.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BusinessAccountsMemberFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        val koinScope = fragment.getKoinScope()
        return getViewModelFactory(
            owner,
            BusinessAccountsMemberViewModel::class,
            qualifier,
            parameters,
            null,
            koinScope
        )
    }
}
