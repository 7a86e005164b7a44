/*
 * Wraps the MVIKotlin coroutine executor: executeIntent goes to handleIntent, which by default
 * goes to processIntent, and executeAction goes to handleAction; every other member is another
 * name for dispatch (messages to the reducer), publish (labels out) or the executor's scope.
 */
package mvi

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine executor of a screen's store: subclasses handle intents in [processIntent] (or
 * [handleIntent]) and actions in [handleAction] or executeAction, send messages to the reducer with
 * [dispatchMessage] (also called [dispatchAction] and [emit]) and effects to the view with [emitEffect] (also
 * called [dispatchState] and [emitCommand]); [scope] runs on mainContext until the store is disposed.
 */
abstract class BaseExecutor<in Intent : Any, Action : Any, in State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    /**
     * The default ignores the intent, so a subclass overrides only what it handles.
     */
    protected open fun processIntent(intent: Intent, getState: () -> State) = Unit

    /**
     * A subclass overriding handleIntent takes precedence; processIntent is then reached only if
     * that override calls super.
     */
    protected open fun handleIntent(intent: Intent, getState: () -> State) = processIntent(intent, getState)

    protected open fun handleAction(action: Action, getState: () -> State) = Unit

    /**
     * Not final, so a subclass can also take over executeIntent directly.
     */
    override fun executeIntent(intent: Intent, getState: () -> State) = handleIntent(intent, getState)

    override fun executeAction(action: Action, getState: () -> State) = handleAction(action, getState)

    protected fun dispatchMessage(message: Message) = dispatch(message)

    protected fun dispatchAction(message: Message) = dispatch(message)

    fun emitEffect(label: Label) = publish(label)

    protected fun dispatchState(label: Label) = publish(label)

    protected fun emit(message: Message) = dispatch(message)

    protected fun emitCommand(label: Label) = publish(label)

    protected fun scope(): CoroutineScope = scope

    // The names the latest-news executor calls the same members by.
    protected fun publishMsg(message: Message) = dispatch(message)

    protected fun publishEffect(label: Label) = publish(label)

    protected fun coroutineScope(): CoroutineScope = scope

    /**
     * The context of the executor's scope, readable from outside the subclass.
     */
    fun coroutineContext(): CoroutineContext = scope.coroutineContext
}
