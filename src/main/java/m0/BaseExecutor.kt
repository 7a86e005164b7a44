/*
 * Narrows the MVIKotlin coroutine executor to intents only, with no actions or labels, and routes
 * each intent to processIntent.
 */
package m0

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine executor without actions or labels: subclasses handle intents in [processIntent] and
 * send messages to the reducer with [emitState]; [scope] runs on [mainContext].
 */
abstract class BaseExecutor<in Intent : Any, in State : Any, Message : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Nothing, State, Message, Nothing>(mainContext) {

    protected abstract fun processIntent(intent: Intent, getState: () -> State)

    /**
     * Final, so subclasses cannot bypass processIntent.
     */
    final override fun executeIntent(intent: Intent, getState: () -> State) = processIntent(intent, getState)

    /**
     * Messages go to the store's reducer through the executor's dispatch.
     */
    protected fun emitState(message: Message) = dispatch(message)
}
