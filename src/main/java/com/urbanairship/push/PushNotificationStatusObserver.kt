/*
 * Keeps the latest push notification status in a state flow. e() sets the status, and a collector
 * launched at construction calls each listener in the list from c() on the given dispatcher, which
 * is main by default.
 */
package com.urbanairship.push

import ch.n_2
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PushNotificationStatusObserver @JvmOverloads constructor(
    initialValue: PushNotificationStatus,
    listenerDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    private val a = CoroutineScope(listenerDispatcher + SupervisorJob())

    /**
     * StateFlow conflates and skips values equal to the current one, so repeating a status
     * triggers no callbacks.
     */
    private val b = MutableStateFlow(initialValue)
    private val c: StateFlow<PushNotificationStatus> = b
    fun d(): StateFlow<PushNotificationStatus> = c

    private val d: MutableList<n_2> = CopyOnWriteArrayList()
    fun c(): MutableList<n_2> = d

    fun e(newStatus: PushNotificationStatus) {
        b.value = newStatus
    }

    private var e = false

    // Listeners are first notified once the status differs from the initial value.
    init {
        a.launch {
            d().collect {
                // Once e is set, every later emission is delivered, even one equal to the initial
                // value.
                if (e || it != initialValue) {
                    c().forEach { listener ->
                        listener.a(it)
                    }
                    e = true
                }
            }
        }
    }
}
