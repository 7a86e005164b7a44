// Stand-in for Realm Kotlin: io.realm.kotlin.dynamic.DynamicMutableRealmObject, an object written by property name.
package io.realm.kotlin.dynamic

public interface DynamicMutableRealmObject : DynamicRealmObject {
    public fun <T> set(propertyName: String, value: T): DynamicMutableRealmObject
}
