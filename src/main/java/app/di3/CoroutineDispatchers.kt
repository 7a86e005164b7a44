package app.di3

import coroutines.Dispatchers
import coroutines.IoDispatcher

object CoroutineDispatchers {
    /**
     * Getters call the factory on every access rather than caching one dispatcher.
     */
    val ioDispatcher: IoDispatcher
        get() = Dispatchers.io()

    val mainDispatcher: IoDispatcher
        get() = Dispatchers.main()
}
