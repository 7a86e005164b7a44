/*
 * Builds a second lifecycle that follows an existing Essenty lifecycle but holds back its destroy
 * event. The new registry is first moved to the source's current state. A subscribed callback
 * object then forwards each later event. Create, start and resume are skipped when the registry
 * has already reached them. Destroy is posted to the main dispatcher after the delay.
 */
package app.lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.create
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.arkivanov.essenty.lifecycle.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a lifecycle that mirrors this one, except that its destroy event
 * is delivered [delayMillis] milliseconds later.
 */
fun Lifecycle.delayedDestroy(delayMillis: Long): Lifecycle {
    val lifecycleRegistry = LifecycleRegistry()

    // Bring the new registry to the state this lifecycle is already in
    when (this.state) {
        // The INITIAL state falls to the else branch, which leaves the registry untouched.
        Lifecycle.State.CREATED -> lifecycleRegistry.create()
        Lifecycle.State.STARTED -> lifecycleRegistry.start()
        Lifecycle.State.RESUMED -> lifecycleRegistry.resume()
        // A source that is already destroyed gives a registry that passes through CREATED and then
        // ends DESTROYED.
        Lifecycle.State.DESTROYED -> {
            lifecycleRegistry.create()
            lifecycleRegistry.destroy()
        }
        else -> Unit
    }

    subscribe(
        object : Lifecycle.Callbacks {
            override fun onCreate() {
                // The state guards here and in onStart and onResume stop a state from being
                // entered a second time when a callback arrives for a state the initial sync
                // already set.
                if (lifecycleRegistry.state < Lifecycle.State.CREATED) lifecycleRegistry.onCreate()
            }

            override fun onStart() {
                if (lifecycleRegistry.state < Lifecycle.State.STARTED) lifecycleRegistry.onStart()
            }

            override fun onResume() {
                if (lifecycleRegistry.state < Lifecycle.State.RESUMED) lifecycleRegistry.onResume()
            }

            override fun onPause() {
                lifecycleRegistry.onPause()
            }

            override fun onStop() {
                lifecycleRegistry.onStop()
            }

            override fun onDestroy() {
                // The coroutine runs on GlobalScope, so it is tied to no scope and still fires
                // after the source is gone. With delayMillis = 500, the registry reports destroyed
                // half a second after the source does. Pause and stop are forwarded at once.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(delayMillis)
                    lifecycleRegistry.onDestroy()
                }
            }
        }
    )

    return lifecycleRegistry
}
