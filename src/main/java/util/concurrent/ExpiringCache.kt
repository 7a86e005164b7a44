/*
 * Keeps values with an absolute expiry time under a lock; each add first drops entries whose time
 * has passed, then appends the new one.
 */
package util.concurrent

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

class ExpiringCache<T>(
    private val clock : Clock
) {

    private data class Entry<out T>(
        val value : T,
        val expiration : Long
    )

    private val lock = ReentrantLock()

    private val entries = ArrayList<Entry<T>>()

    fun add(value : T, expiresInMilliseconds : Long) {
        val entry = Entry(value, clock.now() + expiresInMilliseconds)
        lock.lock()
        try {
            removeExpired()
            entries.add(entry)
        }
        finally {
            lock.unlock()
        }

    }

    private fun removeExpired() {
        val now = clock.now()
        // An entry expires once now reaches its expiration, so an entry with zero lifetime is
        // dropped at the next add.
        entries.removeAll { entry -> now >= entry.expiration }
    }

}
