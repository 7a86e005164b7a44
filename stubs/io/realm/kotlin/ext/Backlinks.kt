// Stand-in for Realm Kotlin: io.realm.kotlin.ext.backlinks, the stored objects whose property links here.
package io.realm.kotlin.ext

import io.realm.kotlin.internal.InMemoryStore
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmResultsImpl
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

public class BacklinksDelegate<T : TypedRealmObject>(
    private val sourceProperty: KProperty1<*, *>,
    private val sourceClass: KClass<T>
) {
    /**
     * Collects sources from every realm file into a fixed list, while Realm's backlinks come only
     * from the object's own realm and stay live.
     */
    @Suppress("UNCHECKED_CAST")
    public operator fun getValue(reference: Any, targetProperty: KProperty<*>): RealmResults<T> =
        RealmResultsImpl(
            (InMemoryStore.objectsOfEveryFile(sourceClass) as List<T>).filter { source ->
                when (val value = (sourceProperty as KProperty1<Any, *>).get(source)) {
                    is Iterable<*> -> value.any { it === reference }
                    else -> value === reference
                }
            }
        )

    /** Obfuscated name of [getValue]. */
    public fun a(reference: Any, targetProperty: KProperty<*>): RealmResults<T> = getValue(reference, targetProperty)
}

public inline fun <reified T : TypedRealmObject> TypedRealmObject.backlinks(
    sourceProperty: KProperty1<T, *>
): BacklinksDelegate<T> = BacklinksDelegate(sourceProperty, T::class)
