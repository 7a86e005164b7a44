// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.MemTrackingAllocator, makes the values that writes carry.
package io.realm.kotlin.internal.interop

public interface o_2 {
    public fun d(value: String?): realm_value_t

    public fun p(value: ByteArray?): realm_value_t

    public fun m(value: Long?): realm_value_t

    /** Releases what this allocator made. */
    public fun c()
}
