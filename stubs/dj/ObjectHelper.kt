// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectHelper (writes, equals/hashCode/toString of model objects).
package dj

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.w_2

public object ObjectHelper {
    public fun setValueTransport(reference: ObjectRef, key: Long, value: realm_value_t) {
        reference.checkValid()
        w_2.setValue(reference.objectPointer, key, value)
    }

    /** Objects are equal only to themselves, managed or not. */
    public fun realmEquals(obj: ObjectInternal, other: Any?): Boolean = obj === other

    /**
     * Realm instead makes managed copies of one stored object equal, with equal hashes.
     */
    public fun realmHashCode(obj: ObjectInternal): Int = System.identityHashCode(obj)

    public fun realmToString(obj: ObjectInternal): String {
        val reference = obj.realmReference
        val state = if (reference == null) "UNMANAGED" else "VALID"
        return "${obj::class.simpleName}{state:$state}@${System.identityHashCode(obj)}"
    }
}
