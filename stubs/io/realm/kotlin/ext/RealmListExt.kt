// Stand-in for Realm Kotlin: io.realm.kotlin.ext realmListOf / toRealmList.
package io.realm.kotlin.ext

import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.UnmanagedRealmList

public fun <T> realmListOf(vararg elements: T): RealmList<T> = UnmanagedRealmList(elements.toMutableList())

public fun <T> Iterable<T>.toRealmList(): RealmList<T> = UnmanagedRealmList(this.toMutableList())
