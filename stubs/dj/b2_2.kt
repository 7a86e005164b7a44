// Stand-in for Realm Kotlin: io.realm.kotlin.internal copyToRealm (storing an unmanaged object linked from a managed one).
package dj

import io.realm.kotlin.internal.InMemoryStore

public object b2_2 {
    /** Stores [value] in the realm of [reference] and returns the stored object. */
    public fun a(
        mediator: RealmReference,
        reference: RealmReference,
        value: qj.b_2,
        updatePolicy: aj.m_2,
        cache: MutableMap<qj.b_2, qj.b_2>
    ): qj.b_2 = cache.getOrPut(value) {
        InMemoryStore.put(reference.path, value, updatePolicy == aj.m_2.ALL)
        // Stores and returns the given instance itself, while Realm returns a managed copy.
        value
    }
}
