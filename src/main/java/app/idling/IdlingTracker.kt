/*
 * Sealed pair of increment and decrement calls; implementers must share this package.
 */
package app.idling

sealed interface IdlingTracker {

    fun increment()

    fun decrement()
}
