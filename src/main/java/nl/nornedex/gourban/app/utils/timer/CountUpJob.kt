/*
 * Runs CountUpTicker from startingTime on the Default dispatcher. Each tick's total time is passed
 * to a new Main coroutine running CountUpTickNotifier with the caller's action. The job is
 * launched in the constructor with the default start, so it is scheduled right away.
 */
package nl.nornedex.gourban.app.utils.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.CountUpTicker

class CountUpJob(
    startingTime: Long,
    intervalInMillis: Long,
    action: (totalTime: Long) -> Unit
) {

    /**
     * The supervisor keeps a failing notifier from tearing down the ticker.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    private val timerJob = scope.launch(
        context = Dispatchers.Default,
        block = CountUpTicker(
            startingTime = startingTime,
            intervalInMillis = intervalInMillis,
            action = { totalTime ->
                scope.launch(
                    Dispatchers.Main,
                    block = CountUpTickNotifier(
                        action = action,
                        totalTime = totalTime
                    )
                )
            }
        )
    )

    /**
     * Cancellation is issued from its own coroutine and so takes effect asynchronously. Only the
     * ticker job is cancelled, not notifiers already queued on Main.
     */
    fun cancelTimer() = scope.launch(Dispatchers.Default) { timerJob.cancel() }
    fun startTimer() = timerJob.start()
}
