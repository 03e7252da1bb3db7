/*
 * Builds the ViewModelProvider.Factory for MapViewModel on demand through Koin's
 * getViewModelFactory. It uses the fragment's Koin scope and passes along the given qualifier and
 * parameters.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class MapFragmentSpecialInlinedViewModelDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    /**
     * ownerProducer is called anew on each invoke; the parameters lambda is passed on unevaluated,
     * so Koin decides when to run it.
     */
    override fun invoke() =
        getViewModelFactory(
            ownerProducer(),
            MapViewModel::class,
            qualifier,
            parameters,
            scope = fragment.getKoinScope()
        )
}
