/*
 * Suspend loops run on a caller's scope that report time to a callback: counting down, counting
 * up, or once after a delay. Each loop checks scope.isActive, so cancellation ends it without a
 * further report.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import nl.nornedex.gourban.app.utils.timer.DelayedJob

/**
 * Reports the time left every interval, from durationInMillis down to 0 (the last report).
 */
class CountDownTicker(
    private val intervalInMillis: Long,
    private val durationInMillis: Long,
    private val action: (remainingTime: Long) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var remaining = durationInMillis
        while (scope.isActive && remaining > 0) {
            action(remaining)
            // The last wait is cut to the time left. Example: interval 1000 and duration 2500
            // report 2500, 1500 and 500 with waits of 1000, 1000 and 500, then report 0.
            delay(intervalInMillis.coerceAtMost(remaining))
            remaining -= intervalInMillis
        }
        // A duration of 0 or less reports only 0.
        if (scope.isActive) action(0L)
    }
}

/**
 * Reports the time passed every interval, starting at startingTime, until cancelled.
 */
class CountUpTicker(
    private val startingTime: Long,
    private val intervalInMillis: Long,
    private val action: (totalTime: Long) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var total = startingTime
        while (scope.isActive) {
            action(total)
            delay(intervalInMillis)
            // The total is summed in whole intervals, not read from a clock.
            total += intervalInMillis
        }
    }
}

/**
 * Waits delay milliseconds, then runs the action once.
 */
class DelayedAction(
    private val delay: Long,
    private val action: () -> Unit,
    private val job: DelayedJob
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delay)
        if (scope.isActive) action()
    }
}
