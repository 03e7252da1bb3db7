/*
 * Runs CountDownTicker on the IO dispatcher. For every tick it launches a new coroutine on Main
 * that runs TickNotifier with the caller's action and the remaining time. The ticker job is
 * launched with the default start, so it is scheduled when the object is built.
 */
package nl.nornedex.gourban.app.utils.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.CountDownTicker

class CountDownJob(
    durationInMillis: Long,
    intervalInMillis: Long,
    action: (remainingTime: Long) -> Unit
) {

    /**
     * With a supervisor parent, a failing notifier coroutine does not cancel the ticker or the
     * other notifiers.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    private val timerJob = scope.launch(
        Dispatchers.IO,
        block = CountDownTicker(
            intervalInMillis = intervalInMillis,
            durationInMillis = durationInMillis,
            action = { remainingTime ->
                scope.launch(
                    Dispatchers.Main,
                    block = TickNotifier(
                        action = action,
                        remainingTime = remainingTime
                    )
                )
            }
        )
    )

    /**
     * Cancels from a separate IO coroutine, so the cancel is asynchronous. Notifications already
     * launched on Main are not cancelled.
     */
    fun cancelTimer() = scope.launch(Dispatchers.IO) { timerJob.cancel() }
    fun startTimer() = timerJob.start()
}
