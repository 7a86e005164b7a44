// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.core.view.ViewEvents: p(observer) = events(observer).
package l0

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface a_2<out Event : Any> : ViewEvents<Event> {

    fun p(observer: Observer<Event>): Disposable

    override fun events(observer: Observer<Event>): Disposable = p(observer)
}
