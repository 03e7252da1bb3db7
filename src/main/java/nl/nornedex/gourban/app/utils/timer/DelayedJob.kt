/*
 * Runs DelayedAction on the IO dispatcher with the given delay. When it fires, it launches
 * DelayedNotifier on Main with the caller's action. Both receive this DelayedJob. The job is
 * launched in the constructor, so it is scheduled at construction.
 */
package nl.nornedex.gourban.app.utils.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.DelayedAction

class DelayedJob(
    delay: Long,
    action: () -> Unit
) {

    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    private val timerJob = scope.launch(
        context = Dispatchers.IO,
        block = DelayedAction(
            delay = delay,
            action = {
                scope.launch(
                    Dispatchers.Main,
                    block = DelayedNotifier(
                        action = action,
                        job = this@DelayedJob
                    )
                )
            },
            job = this@DelayedJob
        )
    )

    /**
     * Unlike the counting jobs, this cancels the job directly rather than from another coroutine.
     */
    fun cancelTimer() = timerJob.cancel()
    fun startTimer() {
        timerJob.start()
    }
}
