// Stand-in for Timber (timber.log.Timber, its Forest as companion `a`): a = d, c = w, d = e(throwable), o = i, p = e(throwable).
package vo

import timber.log.Timber

class a_2 private constructor() {

    companion object a {

        fun a(message: String, vararg args: Any?) = Timber.d(message, *args)

        fun c(message: String, vararg args: Any?) = Timber.w(message, *args)

        fun d(t: Throwable) = Timber.e(t)

        fun o(message: String, vararg args: Any?) = Timber.i(message, *args)

        fun p(t: Throwable) = Timber.e(t)
    }
}
