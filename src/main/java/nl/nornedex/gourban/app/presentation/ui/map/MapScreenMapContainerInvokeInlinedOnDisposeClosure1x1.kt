/*
 * The DisposableEffect cleanup for the map container: it removes the lifecycle observer from the
 * lifecycle when the effect leaves the composition.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class MapScreenMapContainerInvokeInlinedOnDisposeClosure1x1(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
