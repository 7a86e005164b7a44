// Stand-in for Essenty's Android adapter (lifecycle-android, not served at 0.2.2): an androidx LifecycleOwner as an Essenty Lifecycle.
package com.arkivanov.essenty.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

fun androidx.lifecycle.LifecycleOwner.essentyLifecycle(): Lifecycle = AndroidLifecycle(lifecycle)

private class AndroidLifecycle(private val delegate: androidx.lifecycle.Lifecycle) : Lifecycle {

    private val observers = HashMap<Lifecycle.Callbacks, DefaultLifecycleObserver>()

    override val state: Lifecycle.State
        get() = when (delegate.currentState) {
            androidx.lifecycle.Lifecycle.State.DESTROYED -> Lifecycle.State.DESTROYED
            androidx.lifecycle.Lifecycle.State.INITIALIZED -> Lifecycle.State.INITIALIZED
            androidx.lifecycle.Lifecycle.State.CREATED -> Lifecycle.State.CREATED
            androidx.lifecycle.Lifecycle.State.STARTED -> Lifecycle.State.STARTED
            androidx.lifecycle.Lifecycle.State.RESUMED -> Lifecycle.State.RESUMED
        }

    override fun subscribe(callbacks: Lifecycle.Callbacks) {
        check(callbacks !in observers) { "Already subscribed" }
        val observer = object : DefaultLifecycleObserver {
            override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onCreate()
            override fun onStart(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onStart()
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onResume()
            override fun onPause(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onPause()
            override fun onStop(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onStop()
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = callbacks.onDestroy()
        }
        observers[callbacks] = observer
        delegate.addObserver(observer)
    }

    override fun unsubscribe(callbacks: Lifecycle.Callbacks) {
        observers.remove(callbacks)?.also(delegate::removeObserver)
    }
}
