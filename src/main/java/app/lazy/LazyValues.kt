package app.lazy

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds a cache keyed by functions and a helper for failing with a message.
 */
object LazyValues {
    /**
     * Function instances are keys, so lookups match by the function object's equality, usually
     * identity for lambdas.
     */
    private val cache = ConcurrentHashMap<() -> Any?, Any>()

    /**
     * Throws an [IllegalStateException] with the given message.
     * @param message of the exception
     * @return Nothing, as it always throws
     */
    fun fail(message: String = "should not be called"): Nothing = error(message)


}
