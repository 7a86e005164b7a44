// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.RealmInterop, over the in-memory store.
package io.realm.kotlin.internal.interop

import io.realm.kotlin.internal.InMemoryStore

public object w_2 {
    public val a: w_2 get() = this

    /** Reads the value stored under [key] in [obj]. */
    public fun T(allocator: k_2, obj: ObjectPointer, key: Long): realm_value_t = realm_value_t(obj.values[key])

    /** Writes [value] under [key] in [obj]. */
    internal fun setValue(obj: ObjectPointer, key: Long, value: realm_value_t) {
        obj.values[key] = value.value
    }

    /** Creates a new embedded object under [key] in [obj] and returns it. */
    public fun B0(obj: ObjectPointer, key: Long): ObjectPointer {
        val embedded = ObjectPointer()
        obj.values[key] = embedded
        return embedded
    }

    /** Deletes the realm file at [path]. */
    public fun w(path: String) {
        InMemoryStore.delete(path)
    }
}
