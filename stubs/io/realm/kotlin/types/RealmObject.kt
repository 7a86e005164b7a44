// Stand-in for Realm Kotlin: io.realm.kotlin.types.RealmObject (top-level stored objects).
package io.realm.kotlin.types

public interface RealmObject : TypedRealmObject
