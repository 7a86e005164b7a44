/*
 * A source of events that an Observer can subscribe to, returning a Disposable for that
 * subscription.
 */
package app.events

import app.observer.Disposable
import app.observer.Observer

interface Observable<Event> {
    fun subscribe(observer: Observer<in Event>): Disposable
}
