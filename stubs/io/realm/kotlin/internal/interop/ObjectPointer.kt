// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.RealmObjectPointer; a managed object's values, by property key.
package io.realm.kotlin.internal.interop

public class ObjectPointer {
    internal val values: MutableMap<Long, Any?> = HashMap()
}
