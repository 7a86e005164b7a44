/*
 * send simply forwards to emit. launchWithDispatchers starts the coroutine on ioContext, but its
 * only step is withContext to mainContext, so block runs entirely on mainContext. The returned Job
 * is a child of scope and ends when scope is cancelled.
 */
package flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Sending helpers for hot flows.
 */
object ChannelSend {
    /**
     * Emits [value] to [flow], suspending while a buffer is full. With no subscriber and no replay
     * the value is dropped.
     */
    suspend fun <T> send(flow: MutableSharedFlow<T>, value: T) {
        flow.emit(value)
    }

    /** Starts [block] in [scope] from [ioContext], running it on [mainContext]. */
    fun launchWithDispatchers(
        scope: CoroutineScope,
        mainContext: CoroutineContext,
        ioContext: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ) = scope.launch(ioContext) { withContext(mainContext, block) }
}
