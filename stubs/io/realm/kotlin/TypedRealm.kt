// Stand-in for Realm Kotlin: io.realm.kotlin.TypedRealm, the query side shared by Realm and MutableRealm (aj.l_2).
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

public interface TypedRealm : aj.l_2 {
    public fun <T : TypedRealmObject> query(
        clazz: KClass<T>,
        query: String = "TRUEPREDICATE",
        vararg args: Any?
    ): RealmQuery<T>
}
