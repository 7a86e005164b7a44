package app.util3

import java.util.concurrent.atomic.AtomicInteger

class AtomicCounter(initial: Int) {

    private val counter = AtomicInteger(initial)

    /**
     * Atomically adds the given [delta] to the current value.
     */
    fun add(delta: Int): Int {
        // Returns the value after adding; overflow past Int.MAX_VALUE wraps silently.
        return counter.addAndGet(delta)
    }
}
