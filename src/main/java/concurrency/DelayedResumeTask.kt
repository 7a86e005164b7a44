/*
 * Dispatched coroutine task that, when run, registers a timeout of timeMillis through the
 * context's delay and passes the resulting handle to cancelCoroutine.
 */
package concurrency

import internals.DispatchedCoroutine
import kotlin.coroutines.Continuation

internal class DelayedResumeTask<in U, T: U>(
    @JvmField val timeMillis: Long,
    context: Continuation<U>
) : DispatchedCoroutine<T>(context.context, context), Runnable {

    override fun run() {
        cancelCoroutine(invokeOnTimeout(timeMillis, context.getDelay(), this))
    }

    /**
     * Adds the timeout to the inherited name for debug output, for example "...(timeMillis=500)".
     */
    override fun nameString(): String = "${super.nameString()}(timeMillis=$timeMillis)"
}
