// Stand-in for Timber (timber.log.Timber) under the name Logger: plant, debug/log = d, error = e.
package vo

import timber.log.Timber

object Logger {

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun error(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun error(t: Throwable) = Timber.e(t)
}
