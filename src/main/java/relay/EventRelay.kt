/*
 * A hot relay built on a copy-on-write list of observers.
 */
package relay

import app.observer.Disposable
import app.observer.Observer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each value to every observer subscribed at that moment; values sent while nobody is
 * subscribed are dropped, and a relay never completes.
 */
class EventRelay<T> {

    private val observers = CopyOnWriteArrayList<Observer<T>>()

    fun onNext(value: T) {
        // Iterates a snapshot, so subscribing or disposing during delivery affects only later
        // values.
        observers.forEach { it.onNext(value) }
    }

    fun subscribe(observer: Observer<T>): Disposable {
        observers += observer
        // Removes one occurrence; an observer subscribed twice gets each value twice and stays
        // until both disposables are disposed.
        return Disposable { observers -= observer }
    }
}
