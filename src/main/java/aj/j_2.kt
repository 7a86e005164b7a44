package aj

import dj.e1_2
import dj.z_2
import io.realm.kotlin.internal.interop.w_2
import kotlin.reflect.KClass

/**
 * A realm instance for working with objects and queries. Writes go through [j].
 */
public interface j_2 : l_2 {
    public companion object {
        /**
         * Default check on a file's total and used bytes: true when the file is larger than
         * 50 MB and at most half of it is in use.
         */
        private val b: b_2 = b_2 {
                l1: Long,
                l2: Long ->
            b(l1, l2)
        }

        /**
         * Example: 100 MB total with 40 MB used gives 0.4, so true; exactly 50 MB total is false
         * because the size check is strict.
         */
        private fun b(l1: Long, l2: Long): Boolean {
            // total bytes must be greater than 50 MB
            // used bytes must be at most 50% of total bytes
            val fiftyMB: Long = 50L * 1024 * 1024
            return l1 > fiftyMB && l2.toDouble() / l1.toDouble() <= 0.5
        }

        /**
         * Passes the path of [configuration] to [w_2.w] if the check [hj.h_2.b] accepts it.
         */
        public fun c(configuration: Configuration) {
            // Rejected paths return without calling w_2.w.
            if (!hj.h_2.b(configuration.path)) {
                return
            }
            w_2.w(configuration.path)
        }

        /**
         * Returns a realm instance for [configuration].
         */
        public fun d(configuration: Configuration): j_2 {
            // A Configuration that is not a z_2 throws ClassCastException here.
            return e1_2.a((configuration as z_2))
        }
    }

    override fun <T : qj.k_2> c(
        clazz: KClass<T>,
        query: String,
        vararg args: Any?
    ): oj.b_2<T>

    /**
     * Runs [block] within a write transaction on an [h_2] and returns its result.
     */
    public suspend fun <R> j(block: h_2.() -> R): R
}
