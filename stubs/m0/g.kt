// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.extensions.coroutines.StoreExtKt: b(store) = store.states, a(store) = store.labels.
package m0

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.observer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.states
import j0.d_2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object g {

    fun <State : Any> b(store: d_2<*, State, *>): Flow<State> = toFlow { store.b(it) }

    fun <State : Any> b(store: Store<*, State, *>): Flow<State> = store.states

    fun <Label : Any> a(store: d_2<*, *, Label>): Flow<Label> = toFlow { store.d(it) }

    private fun <T> toFlow(subscribe: (Observer<T>) -> Disposable): Flow<T> =
        callbackFlow {
            val disposable = subscribe(observer(onComplete = { channel.close() }, onNext = { trySend(it) }))
            awaitClose { disposable.dispose() }
        }
}
