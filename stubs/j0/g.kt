// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.core.store.StoreFactory: a(...) = create(...); the store
// is made by the real factory this one extends (e.g. DefaultStoreFactory).
package j0

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface g : StoreFactory {

    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> a(
        name: String? = null,
        autoInit: Boolean = true,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: c_2<State, Message>
    ): d_2<Intent, State, Label> {
        val store: Store<Intent, State, Label> =
            create(
                name,
                autoInit,
                initialState,
                bootstrapper,
                executorFactory,
                object : Reducer<State, Message> {
                    override fun State.reduce(msg: Message): State = with(reducer) { a(msg) }
                }
            )

        // This wrapper exposes no current state and no isDisposed, both of which MVIKotlin's Store
        // has; only these five calls reach the created store.
        return object : d_2<Intent, State, Label> {
            override fun b(observer: Observer<State>): Disposable = store.states(observer)
            override fun d(observer: Observer<Label>): Disposable = store.labels(observer)
            override fun e() = store.init()
            override fun accept(intent: Intent) = store.accept(intent)
            override fun dispose() = store.dispose()
        }
    }
}
