// Stand-in for Realm Kotlin: io.realm.kotlin.types.EmbeddedRealmObject (objects stored inside a parent).
package io.realm.kotlin.types

public interface EmbeddedRealmObject : TypedRealmObject
