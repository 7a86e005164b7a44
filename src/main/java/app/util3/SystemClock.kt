/*
 * Reads wall-clock time in milliseconds, and in whole seconds truncated to Int.
 */
package app.util3

object SystemClock {

    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    fun nowSeconds(): Int {
        return (nowMillis() / 1000).toInt()
    }
}
