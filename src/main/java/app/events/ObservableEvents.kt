/*
 * Bridges a callback-based Observable into a Flow, giving each collector its own subscription.
 */
package app.events

import app.observer.Observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The events of an [Observable] view as a flow, subscribed while the flow is collected. */
val <Event> Observable<Event>.events: Flow<Event>
    get() = callbackFlow {
        val subscription = subscribe(object : Observer<Event> {
            override fun onComplete() {
                channel.close()
            }

            override fun onNext(value: Event) {
                // trySend does not suspend; a value that finds the channel full or closed is
                // dropped.
                trySend(value)
            }
        })
        // Runs when the collector cancels or onComplete closes the channel, and ends the
        // subscription.
        awaitClose { subscription.dispose() }
    }
