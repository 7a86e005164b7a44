/*
 * Adapts a view's own observer-based event stream to MVIKotlin's ViewEvents so a store can bind to
 * it.
 */
package mvi

import app.observer.Disposable
import app.observer.Observer
import app.observer.create
import com.arkivanov.mvikotlin.core.view.ViewEvents

/** A view whose events its store receives: each observer gets the events emitted after it subscribed. */
interface Observable<Event : Any> : ViewEvents<Event> {

    fun subscribe(observer: Observer<in Event>): Disposable

    override fun events(observer: com.arkivanov.mvikotlin.rx.Observer<Event>): com.arkivanov.mvikotlin.rx.Disposable {
        // Only onNext and onComplete are forwarded to the MVIKotlin observer.
        val subscription = subscribe(create(onComplete = observer::onComplete, onNext = observer::onNext))
        return object : com.arkivanov.mvikotlin.rx.Disposable {
            override var isDisposed = false

            override fun dispose() {
                // isDisposed reflects only calls to dispose; the underlying subscription ending on
                // its own does not set it.
                isDisposed = true
                subscription.dispose()
            }
        }
    }
}
