/*
 * The returned Job is the launched coroutine, so cancelling it also cancels block. withContext
 * returns only after block and any children it starts have completed.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Posts [block] instead of running it inline: the coroutine starts on [ioContext] and the block
 * then runs on [mainContext]. Cancelling [scope] cancels it.
 */
fun send(
    scope: CoroutineScope,
    mainContext: CoroutineContext,
    ioContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launch(ioContext) {
    withContext(mainContext, block)
}
