/*
 * Exposes IO and main coroutine dispatchers through getters that call Dispatchers on every read.
 */
package app.di3

import coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

object CoroutineDispatchers {
    val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.io()

    val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.main()
}
