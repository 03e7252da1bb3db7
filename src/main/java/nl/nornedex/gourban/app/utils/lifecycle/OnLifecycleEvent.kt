/*
 * Ties a composable to the Android Lifecycle: an observer is added to the current owner's
 * lifecycle on entering composition and removed on dispose.
 */
package nl.nornedex.gourban.app.utils.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import unnamed.StateEventObserver

// Forwards the lifecycle events of the current LifecycleOwner to onEvent while in composition
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // The effect is keyed on the owner alone, so a new owner removes the old observer and
    // registers a fresh one. A changed onEvent only updates the State passed to the observer,
    // without restarting the effect.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = StateEventObserver(eventHandler)

        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
