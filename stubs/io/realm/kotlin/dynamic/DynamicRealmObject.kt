// Stand-in for Realm Kotlin: io.realm.kotlin.dynamic.DynamicRealmObject, an object read by property name.
package io.realm.kotlin.dynamic

public interface DynamicRealmObject {
    public val type: String
}
