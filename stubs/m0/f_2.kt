// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor: q() = scope,
// n = dispatch, r = publish, p = executeIntent, o = executeAction.
package m0

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

abstract class f_2<in Intent : Any, in Action : Any, in State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext = Dispatchers.Main
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    protected fun q(): CoroutineScope = scope

    protected fun n(message: Message) = dispatch(message)

    protected fun r(label: Label) = publish(label)

    protected open fun p(intent: Intent, getState: () -> State) {
    }

    protected open fun o(action: Action, getState: () -> State) {
    }

    override fun executeIntent(intent: Intent, getState: () -> State) = p(intent, getState)

    override fun executeAction(action: Action, getState: () -> State) = o(action, getState)
}
