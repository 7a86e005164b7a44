/*
 * Implements IdlingTracker with increment and decrement that do nothing when called.
 */
package app.idling

import androidx.test.espresso.idling.CountingIdlingResource

object AppStartupIdling : IdlingTracker {

    override fun increment() {
        // No-op.
    }

    override fun decrement() {
        // No-op.
    }

    private val idlingResource = CountingIdlingResource("AppStartup")
}
