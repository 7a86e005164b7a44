// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectHelper (the short-named form).
package dj

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.w_2
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.companionObjectInstance

public object m1_2 {
    public val a: m1_2 get() = this

    /** Writes [value] under [key] of the object behind [reference]. */
    public fun z(reference: ObjectRef, key: Long, value: realm_value_t) {
        reference.checkValid()
        w_2.setValue(reference.objectPointer, key, value)
    }

    /** Objects are equal only to themselves, managed or not. */
    public fun w(obj: Any, other: Any?): Boolean = obj === other

    public fun x(obj: Any): Int = System.identityHashCode(obj)

    public fun y(obj: Any): String {
        val state = if ((obj as? p1_2)?.A() == null) "UNMANAGED" else "VALID"
        return "${obj::class.simpleName}{state:$state}@${System.identityHashCode(obj)}"
    }

    /** Copies every writable property of [source] into [target]. */
    public fun a(target: Any, source: Any, updatePolicy: aj.m_2, cache: MutableMap<qj.b_2, qj.b_2>) {
        val companion = target::class.companionObjectInstance as l1_2
        for (property in companion.e().values) {
            @Suppress("UNCHECKED_CAST")
            (property as? KMutableProperty1<Any, Any?>)?.set(target, property.get(source as qj.h_2))
        }
    }
}
