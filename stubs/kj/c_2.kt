// Stand-in for Realm Kotlin: io.realm.kotlin.internal.util.CoroutineDispatcherFactory.
package kj

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A named factory hands out the shared IO dispatcher here, whereas Realm's managed factory creates
 * a thread of its own.
 */
public class c_2 private constructor(public val name: String?, private val dispatcher: CoroutineDispatcher?) {
    /** The supplied dispatcher, or the IO dispatcher for a named one. */
    public fun create(): CoroutineDispatcher = dispatcher ?: Dispatchers.IO

    public companion object {
        /** Uses [dispatcher] as supplied. */
        public fun f(dispatcher: CoroutineDispatcher): c_2 = c_2(null, dispatcher)

        /** A dispatcher of the realm's own, named [name]. */
        public fun d(name: String): c_2 = c_2(name, null)
    }
}
