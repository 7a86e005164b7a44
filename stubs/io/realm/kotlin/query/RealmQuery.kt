// Stand-in for Realm Kotlin: io.realm.kotlin.query.RealmQuery, evaluated against the objects kept in memory.
package io.realm.kotlin.query

import io.realm.kotlin.internal.InMemoryStore
import io.realm.kotlin.internal.QueryEvaluator
import kotlin.reflect.KClass

public class RealmQuery<T> internal constructor(
    private val path: String,
    private val clazz: KClass<*>,
    private val filter: String,
    private val args: Array<out Any?>,
    private val distinctProperties: List<String> = emptyList()
) {
    /** Evaluated as one read: a write in progress finishes first (Realm's writes are transactions). */
    @Suppress("UNCHECKED_CAST")
    public fun find(): RealmResults<T> = synchronized(InMemoryStore) {
        val objects = InMemoryStore.objectsOf(path, clazz)
        val predicate = QueryEvaluator(filter, args, path)
        var matches = objects.filter { predicate.matches(it) }
        if (distinctProperties.isNotEmpty()) {
            matches = matches.distinctBy { obj -> distinctProperties.map { predicate.valuesOf(obj, it) } }
        }
        RealmResultsImpl(matches as List<T>)
    }

    /** Keeps the first object of each distinct combination of the given properties' values. */
    public fun distinct(property: String, vararg extraProperties: String): RealmQuery<T> =
        RealmQuery(path, clazz, filter, args, distinctProperties + property + extraProperties)

    /** Obfuscated name of [find]. */
    public fun d(): RealmResults<T> = find()

    public fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)
}
