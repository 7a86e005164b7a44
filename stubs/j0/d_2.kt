// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.core.store.Store: b = states, d = labels, e = init.
package j0

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface d_2<in Intent : Any, out State : Any, out Label : Any> {

    fun b(observer: Observer<State>): Disposable

    fun d(observer: Observer<Label>): Disposable

    fun e()

    fun accept(intent: Intent)

    fun dispose()
}
