// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.PropertyKey.
package io.realm.kotlin.internal.interop

public class t_2 private constructor(private val key: Long) {
    /** The raw key. */
    public fun g(): Long = key

    public companion object {
        public fun a(key: Long): t_2 = t_2(key)

        /** Whether [key] is the key of [other]. */
        public fun c(key: Long, other: t_2): Boolean = key == other.key
    }
}
