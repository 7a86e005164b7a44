// Stand-in for Realm Kotlin: io.realm.kotlin.types.TypedRealmObject.
package io.realm.kotlin.types

public interface TypedRealmObject : BaseRealmObject
