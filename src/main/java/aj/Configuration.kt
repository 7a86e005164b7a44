/*
 * Describes a configuration that has a name and a path, plus an abstract builder that collects the
 * state needed to build one. The builder gathers schema classes, two optional coroutine
 * dispatchers, a schema version, a byte array, a b_2 check, a flag, a log level, loggers and a
 * Long limit. Construction fails unless every schema class resolves through hj.d_2.a. Subclasses
 * read the collected state through protected getters and call the n hook before building. m is the
 * builder's one public setter, and it returns S so calls can be chained.
 */
package aj

import kotlin.reflect.KClass

@Suppress("TooManyFunctions")
public interface Configuration {
    public val name: String

    public val path: String

    public fun i(): f_2

    /**
     * The self type S lets m return the concrete subclass builder, such as k_2.a_2, so chained
     * calls keep that subclass's methods available.
     */
    public abstract class SharedBuilder<T, S : SharedBuilder<T, S>>(
        schema: Set<KClass<out qj.b_2>>
    ) {
        private var f: kotlinx.coroutines.CoroutineDispatcher? = null

        private var g: kotlinx.coroutines.CoroutineDispatcher? = null

        private var h: Long = 0

        private var i: ByteArray? = null

        private var j: b_2? = null

        private var k: Boolean = false

        /**
         * Fields run in declaration order: a and f through k are set before init runs, and b
         * through e are set after it.
         */
        private var a: Set<KClass<out qj.b_2>> = schema

        init {
            // Throws on the first schema class for which hj.d_2.a returns null; an empty schema
            // passes with no check.
            schema.forEach { realmModel ->
                if (hj.d_2.a(realmModel) == null) {
                    throw IllegalArgumentException(
                        "Only subclasses of RealmObject and " +
                            "EmbeddedRealmObject are allowed in the schema. Found: ${realmModel.qualifiedName}. " +
                            "If ${realmModel.qualifiedName} is a valid subclass: This class has not been modified by the " +
                            "Realm Compiler Plugin. Has the Realm Gradle Plugin been applied to the project with " +
                            "this model class?"
                    )
                }
            }
        }

        /**
         * The default log level comes from lj.b_2.g() when the builder is created, and f() returns
         * it.
         */
        private var b: lj.a_2 = lj.b_2.g()

        private var c: List<lj.c_2> = emptyList()

        private var d: List<lj.c_2> = emptyList()

        private var e: Long = Long.MAX_VALUE

        protected fun a(): b_2? {
            return j
        }

        protected fun b(): ByteArray? {
            return i
        }

        protected fun c(): Boolean {
            return k
        }

        protected fun d(): e? {
            return null
        }

        protected fun e(): f_2? {
            return null
        }

        protected fun f(): lj.a_2 {
            return b
        }

        protected fun g(): Long {
            return e
        }

        protected fun h(): kotlinx.coroutines.CoroutineDispatcher? {
            return f
        }

        protected fun i(): List<lj.c_2> {
            return d
        }

        protected fun j(): Set<KClass<out qj.b_2>> {
            return a
        }

        protected fun k(): Long {
            return h
        }

        protected fun l(): kotlinx.coroutines.CoroutineDispatcher? {
            return g
        }

        /**
         * Sets the schema version.
         *
         * @throws IllegalArgumentException if [schemaVersion] is negative.
         */
        @Suppress("UNCHECKED_CAST")
        public fun m(schemaVersion: Long): S {
            // For example, m(0) is accepted while m(-1) throws; an accepted value is stored in h
            // and later returned by k().
            if (schemaVersion < 0) {
                throw IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion")
            }
            this.h = schemaVersion
            // The unchecked cast holds as long as each subclass passes itself as S, as k_2.a_2
            // does.
            return this as S
        }

        /**
         * The default body is empty; k_2.a_2 overrides it, and its o() calls it before reading any
         * state.
         */
        protected open fun n() {
        }
    }
}
