// Stand-in for Realm Kotlin: backlinks delegates under short names (cj.d_2.a, cj.a) and cj.toRealmList.
package cj

import io.realm.kotlin.ext.BacklinksDelegate
import io.realm.kotlin.ext.toRealmList as realmToRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

public object d_2 {
    /** The objects of [sourceClass] whose [sourceProperty] links to [reference]. */
    public fun <T : TypedRealmObject> a(
        reference: Any,
        sourceProperty: KProperty1<*, *>,
        sourceClass: KClass<T>
    ): BacklinksDelegate<T> = BacklinksDelegate(sourceProperty, sourceClass)
}

/** The objects of [sourceClass] whose [sourceProperty] links here. */
public fun <T : TypedRealmObject> a(sourceProperty: KProperty1<T, *>, sourceClass: KClass<T>): BacklinksDelegate<T> =
    BacklinksDelegate(sourceProperty, sourceClass)

public fun <T> Iterable<T>.toRealmList(): RealmList<T> = realmToRealmList()
