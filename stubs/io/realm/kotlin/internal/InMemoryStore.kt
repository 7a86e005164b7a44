// Stand-in for Realm Kotlin: the storage behind the replacement realm; objects of each realm file are kept in memory by class.
package io.realm.kotlin.internal

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.superclasses
import kotlin.reflect.jvm.isAccessible

internal object InMemoryStore {
    private val files = HashMap<String, MutableMap<KClass<*>, MutableList<Any>>>()

    fun exists(path: String): Boolean = synchronized(this) { files.containsKey(path) }

    fun open(path: String) {
        synchronized(this) { files.getOrPut(path) { LinkedHashMap() } }
    }

    fun delete(path: String) {
        synchronized(this) { files.remove(path) }
    }

    /**
     * The objects stored in [path] whose class is [clazz] or a subclass of it; embedded objects are
     * those held by the stored objects, at any depth.
     */
    fun objectsOf(path: String, clazz: KClass<*>): List<Any> = synchronized(this) {
        if (isSubclass(clazz, EmbeddedRealmObject::class)) return@synchronized embeddedOf(allObjects(path), clazz)
        files[path].orEmpty().filterKeys { isSubclass(it, clazz) }.values.flatten()
    }

    private fun embeddedOf(parents: List<Any>, clazz: KClass<*>): List<Any> {
        val found = ArrayList<Any>()
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        fun visit(obj: Any) {
            for (property in obj::class.memberProperties) {
                val children = when (val value = runCatching { property.isAccessible = true; property.getter.call(obj) }.getOrNull()) {
                    is RealmResults<*> -> emptyList()
                    is EmbeddedRealmObject -> listOf(value)
                    is Collection<*> -> value.filterIsInstance<EmbeddedRealmObject>()
                    else -> emptyList()
                }
                children.filter { seen.add(it) }.forEach {
                    if (isSubclass(it::class, clazz)) found += it
                    visit(it)
                }
            }
        }
        parents.forEach(::visit)
        return found
    }

    fun objectsOfEveryFile(clazz: KClass<*>): List<Any> = synchronized(this) {
        files.keys.toList().flatMap { objectsOf(it, clazz) }
    }

    fun allObjects(path: String): List<Any> = synchronized(this) { files[path].orEmpty().values.flatten() }

    fun contains(path: String, obj: Any): Boolean = synchronized(this) {
        files[path]?.get(obj::class)?.any { it === obj } == true
    }

    /** The stored object of [obj]'s class with the same primary key, or [obj] itself if it is stored. */
    fun findStored(path: String, obj: Any): Any? = synchronized(this) {
        val table = files[path]?.get(obj::class) ?: return null
        table.firstOrNull { it === obj } ?: primaryKeyOf(obj::class)?.let { key ->
            val id = key.get(obj)
            table.firstOrNull { key.get(it) == id }
        }
    }

    /**
     * Stores [obj]; an object of the same class with the same primary key is replaced when
     * [replace] is set, else IllegalArgumentException.
     */
    fun put(path: String, obj: Any, replace: Boolean) = synchronized(this) {
        val table = files.getOrPut(path) { LinkedHashMap() }.getOrPut(obj::class) { ArrayList() }
        if (table.any { it === obj }) return@synchronized
        val key = primaryKeyOf(obj::class)
        val index = if (key == null) -1 else key.get(obj).let { id -> table.indexOfFirst { key.get(it) == id } }
        if (index < 0) {
            table.add(obj)
        } else if (replace) {
            table[index] = obj
        } else {
            throw IllegalArgumentException(
                "Attempting to create an object of type '${obj::class.simpleName}' with an existing primary key value '${key!!.get(obj)}'."
            )
        }
    }

    fun remove(path: String, obj: Any) {
        // Only drops the object from its class list, so objects that link to it keep the link,
        // while Realm clears links to a deleted object. An embedded object is kept only inside its
        // parent, so nothing is removed for it.
        synchronized(this) { files[path]?.get(obj::class)?.removeAll { it === obj } }
    }

    /** The @PrimaryKey property, or the one the generated companion names. */
    @Suppress("UNCHECKED_CAST")
    fun primaryKeyOf(clazz: KClass<*>): KProperty1<Any, *>? =
        (clazz.memberProperties.firstOrNull { it.findAnnotation<PrimaryKey>() != null }
            ?: when (val companion = clazz.companionObjectInstance) {
                is dj.l1_2 -> companion.g()
                is dj.ObjectCompanion -> companion.primaryKey()
                else -> null
            }) as KProperty1<Any, *>?

    private fun isSubclass(clazz: KClass<*>, base: KClass<*>): Boolean =
        clazz == base || clazz.superclasses.any { isSubclass(it, base) }
}
