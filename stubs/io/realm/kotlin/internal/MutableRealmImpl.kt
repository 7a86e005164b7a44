// Stand-in for Realm Kotlin: the MutableRealm a write block runs on, changing the in-memory objects of one realm file.
package io.realm.kotlin.internal

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

internal class MutableRealmImpl(private val path: String) : MutableRealm {

    override fun version(): aj.VersionId = throw IllegalStateException("The version of a write is not available inside it")

    override fun x(): pj.g = throw IllegalStateException("The schema is read from the Realm, not from a write")

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery(path, clazz, query, args)

    override fun <T : qj.k_2> c(clazz: KClass<T>, query: String, vararg args: Any?): oj.b_2<T> =
        query(clazz, query, *args)

    /**
     * Stores [instance] and every top-level object it links to; with ERROR an existing primary key
     * throws, with ALL the stored object is replaced.
     */
    override fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
        store(instance, updatePolicy, Collections.newSetFromMap(IdentityHashMap()))
        // Returns the same instance, now stored, while Realm returns a managed copy and leaves the
        // argument unmanaged.
        return instance
    }

    private fun store(obj: Any, updatePolicy: UpdatePolicy, visited: MutableSet<Any>) {
        if (!visited.add(obj)) return
        // An object already stored (a managed one, as a query returns it) is linked as it is, not copied again.
        if (obj is RealmObject && InMemoryStore.findStored(path, obj) === obj) return
        if (obj is RealmObject) InMemoryStore.put(path, obj, updatePolicy == UpdatePolicy.ALL)
        for (property in obj::class.memberProperties) {
            when (val value = runCatching { property.isAccessible = true; property.getter.call(obj) }.getOrNull()) {
                is RealmResults<*> -> Unit
                is BaseRealmObject -> store(value, updatePolicy, visited)
                is Collection<*> -> value.forEach { if (it is BaseRealmObject) store(it, updatePolicy, visited) }
            }
        }
    }

    override fun <T : qj.h_2> q(instance: T, updatePolicy: aj.m_2): T = copyToRealm(instance, updatePolicy)

    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseRealmObject> findLatest(obj: T): T? = InMemoryStore.findStored(path, obj) as T?

    override fun delete(deleteable: aj.d_2) {
        // An object that is not stored is passed over without error, while Realm refuses to delete
        // an unmanaged object.
        when (deleteable) {
            is Collection<*> -> deleteable.toList().forEach { if (it != null) InMemoryStore.remove(path, it) }
            else -> InMemoryStore.remove(path, deleteable)
        }
    }

    override fun r(deleteable: aj.d_2) = delete(deleteable)

    /** Objects are kept as plain instances, so the stored object is its own copy. */
    override fun <T : qj.b_2> i(instance: T): T = instance
}
