// Stand-in for Realm Kotlin: io.realm.kotlin.types.BaseRealmObject.
package io.realm.kotlin.types

public interface BaseRealmObject : aj.d_2
