/*
 * Keeps event listeners in a copy-on-write set and calls each one on the notifying thread.
 * Iteration uses a snapshot, so listeners may add or remove others during delivery, and adding one
 * twice keeps a single entry.
 */
package zendesk.android.events.internal

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands events of the SDK to the registered listeners.
 */
class ZendeskEventDispatcher {
    private val listeners = CopyOnWriteArraySet<(Any) -> Unit>()

    fun addEventListener(listener: (Any) -> Unit) = listeners.add(listener)

    fun removeEventListener(listener: (Any) -> Unit) = listeners.remove(listener)

    fun notifyEventListeners(event: Any) = listeners.forEach { it(event) }
}
