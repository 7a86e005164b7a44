package subject

import app.observer.Disposable
import app.observer.Observer

/** Hands each event to the observers subscribed at the time, on the calling thread. */
class EventSubject<T> {

    private val observers = mutableListOf<Observer<T>>()

    fun subscribe(observer: Observer<in T>): Disposable {
        @Suppress("UNCHECKED_CAST")
        val typed = observer as Observer<T>
        synchronized(observers) { observers += typed }
        return Disposable { synchronized(observers) { observers -= typed } }
    }

    fun onNext(value: T) {
        synchronized(observers) { observers.toList() }.forEach { it.onNext(value) }
    }
}

fun <T> createEventSubject(): EventSubject<T> = EventSubject()
