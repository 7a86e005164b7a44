/*
 * Supplies the current time in milliseconds; SystemClock2 reads the system wall clock.
 */
package app.util2

interface Clock {

    fun get(): Long

    class SystemClock2 : Clock {

        override fun get(): Long = System.currentTimeMillis()
    }
}
