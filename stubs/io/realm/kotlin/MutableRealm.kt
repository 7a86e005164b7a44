// Stand-in for Realm Kotlin: io.realm.kotlin.MutableRealm, the tree's aj.h_2 with its public member names.
package io.realm.kotlin

import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject

public interface MutableRealm : TypedRealm, aj.h_2 {
    public fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T

    public fun <T : BaseRealmObject> findLatest(obj: T): T?

    public fun delete(deleteable: aj.d_2)
}
