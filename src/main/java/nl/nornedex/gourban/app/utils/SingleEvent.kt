/*
 * Passes one-off events from a producer to UI collectors through an unbounded channel, collected
 * from Compose or from a lifecycle owner. SingleEvent wraps the generic class with Unit values.
 */
package nl.nornedex.gourban.app.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A one-off event with a value: each sent value is handled once, by one collector, while the
 * collector's lifecycle (for a composable, the composition's) is at least started; values sent
 * while nobody collects wait until a collector comes or starts again.
 */
open class SingleEventWithContent<T> {
    /**
     * The channel has unlimited capacity and is never closed, so trySend always succeeds without
     * suspending, even when nobody collects.
     */
    private val channel = Channel<T>(Channel.UNLIMITED)
    /**
     * receiveAsFlow lets several collectors share the channel, and each value goes to only one of
     * them.
     */
    private val flow = channel.receiveAsFlow()

    fun send(content: T) {
        channel.trySend(content)
    }

    @Composable
    fun collect(onEvent: (T) -> Unit) {
        val owner = LocalLifecycleOwner.current
        // The effect is keyed on this event and the owner, so collection restarts only when one of
        // them changes, not on recomposition.
        LaunchedEffect(this, owner) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { onEvent(it) } }
        }
    }

    fun collect(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        // Each call starts another collector that competes for the same values; it stops when the
        // owner is destroyed.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { onEvent(it) } }
        }
    }
}

/**
 * A one-off event without a value, for example "go to the next page".
 */
class SingleEvent {
    private val event = SingleEventWithContent<Unit>()

    fun send() = event.send(Unit)

    @Composable
    fun collect(onEvent: () -> Unit) = event.collect { onEvent() }

    fun collect(owner: LifecycleOwner, onEvent: () -> Unit) = event.collect(owner) { onEvent() }
}
