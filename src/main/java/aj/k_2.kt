/*
 * Configuration type whose nested builder a_2 adds a file name, a string from hj.g.a(), a
 * migration and two flags to the shared builder state. o() first runs the n hook. It then picks
 * the notifier and writer dispatchers and registers the log level and loggers with lj.b_2. Finally
 * it passes every collected value, together with an Sdk tag, to the d1_2 constructor. Call q
 * before o for a migration to be included.
 */
package aj

import dj.d1_2
import kotlin.reflect.KClass

public interface k_2 : Configuration {
    /**
     * Builds [k_2] instances from the given schema. The realm file is named "default.realm"
     * and the schema version is 0 by default.
     */
    public class a_2(
        schema: Set<KClass<out qj.k_2>>
    ) : Configuration.SharedBuilder<k_2, k_2.a_2>(schema) {

        private var l: String = "default.realm"
        private var m: String = hj.g.a()
        private var n: Boolean = false
        private var o: mj.b_2? = null
        private var p: Boolean = false

        override fun n() {
            super.n()
            e()
        }

        public open fun o(): k_2 {
            n()
            val sdkTag = dj.o_2("Sdk")
            // p() returns "default.realm" unless a subclass overrides it; the !! throws if an
            // override returns null.
            val fileName = p()!!
            // A dispatcher set on the builder is wrapped by kj.c_2.f. Otherwise kj.c_2.d receives
            // a name built from the file name, for example "notifier-default.realm".
            val notifierDispatcher = if (h() != null) {
                kj.c_2.f(h()!!)
            } else {
                kj.c_2.d("notifier-$fileName")
            }
            val writerDispatcher = if (l() != null) {
                kj.c_2.f(l()!!)
            } else {
                kj.c_2.d("writer-$fileName")
            }
            // The level and each logger are handed to lj.b_2 before lj.b_2.h() is read on the next
            // lines.
            lj.b_2.i(f())
            for (logger in i()) {
                lj.b_2.c(logger)
            }
            // The result of lj.b_2.h() is wrapped in a list and flattened, then the builder's own
            // loggers from i() are appended.
            val loggers = listOf(lj.b_2.h()).flatten() + i()
            return d1_2(
                m,
                fileName,
                j(),
                LogConfiguration(f(), loggers),
                g(),
                notifierDispatcher,
                writerDispatcher,
                k(),
                b(),
                n,
                a(),
                o,
                p,
                d(),
                c(),
                e(),
                sdkTag
            )
        }

        protected open fun p(): String? {
            return l
        }

        /**
         * Stores the migration and the flag, which defaults to false, then returns this so calls
         * can be chained before o().
         */
        public fun q(
            migration: mj.a_2,
            resolveEmbeddedObjectConstraints: Boolean = false
        ): k_2.a_2 {
            o = migration
            p = resolveEmbeddedObjectConstraints
            return this
        }
    }
}
