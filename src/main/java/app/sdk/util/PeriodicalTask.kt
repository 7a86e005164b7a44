/*
 * Runs a task repeatedly on the shared default coroutine context until it is stopped.
 */
package app.sdk.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicalTask(private val periodMillis: Long, val task: () -> Unit) {

    private var job: Job? = null

    fun start() {
        if (job?.isActive == true) return

        // Runs the task at once, then waits periodMillis after each run ends. An exception from
        // the task ends the loop and goes to the shared handler.
        job = CoroutineScope(CoroutineContexts.getDefaultContext()).launch {
            while (true) {
                task()
                delay(periodMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
    }
}
