/*
 * Function objects that call a stored callback with a value fixed at construction, so each tick or
 * delayed run can be launched as a suspend block.
 */
package nl.nornedex.gourban.app.utils.timer

import kotlinx.coroutines.CoroutineScope

/**
 * Delivers one tick of a CountDownJob (time left) on the coroutine it is launched in.
 */
class TickNotifier(
    private val action: (remainingTime: Long) -> Unit,
    private val remainingTime: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * The reported value is the one captured when the notifier was built; it is not recomputed
     * when the notifier runs.
     */
    override suspend fun invoke(scope: CoroutineScope) = action(remainingTime)
}

/**
 * Delivers one tick of a CountUpJob (time passed).
 */
class CountUpTickNotifier(
    private val action: (totalTime: Long) -> Unit,
    private val totalTime: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action(totalTime)
}

/**
 * Runs the action of a DelayedJob once its delay is over.
 */
class DelayedNotifier(
    private val action: () -> Unit,
    private val job: DelayedJob
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action()
}
