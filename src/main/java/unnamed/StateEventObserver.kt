/*
 * Bridges lifecycle events to a Compose State. handler.value is read on every event, so the newest
 * lambda runs without the observer being registered again.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Hands each lifecycle event to the handler the state holds at that moment.
 */
class StateEventObserver(
    private val handler: State<(owner: LifecycleOwner, event: Lifecycle.Event) -> Unit>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        handler.value(source, event)
    }
}
