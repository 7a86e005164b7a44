package subject

import relay.EventRelay
import relay.RelayFactory

/** A relay for a view's events: each observer gets the events emitted after it subscribed. */
fun <T> createEventSubject(): EventRelay<T> = RelayFactory.create()
