/*
 * Models a piece of embedded news content as a Realm object with an object id primary key, a
 * required url, an optional title and label, and a back-link to the ContentDbo records that
 * reference it. Each stored property checks A(). While no managed reference has been attached
 * through l(), reads and writes use plain private fields. Once one is attached, they go through
 * Realm's native value calls, keyed by the column key from reference.I(name). The companion
 * object's property map and schema describe the same properties, so names and types must be kept
 * in step across all of them.
 */
package com.jaltevio.data.news.db.content

import dj.l1_2
import dj.m1_2
import dj.p1_2
import dj.s1_2

import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.f_2
import io.realm.kotlin.internal.interop.k_2
import io.realm.kotlin.internal.interop.l0_2
import io.realm.kotlin.internal.interop.l_2
import io.realm.kotlin.internal.interop.o0_2
import io.realm.kotlin.internal.interop.o_2
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.t_2
import io.realm.kotlin.internal.interop.u_2
import io.realm.kotlin.internal.interop.w_2
import io.realm.kotlin.query.RealmResults

import jj.e
import jj.g

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

import org.mongodb.kbson.BsonObjectId

import pj.d_2

import qj.h_2

open class EmbeddedContentDbo() : h_2, p1_2 {

    /**
     * Exposes the type, name, property accessors and primary key accessor; f() returns a fresh
     * unmanaged instance built with the no-argument constructor.
     */
    companion object : l1_2 {
        override fun d(): KClass<EmbeddedContentDbo> = kClass
        override fun c(): String = className
        override fun e(): Map<String, KProperty1<h_2, Any?>> = propertyMap
        override fun g(): KProperty1<EmbeddedContentDbo, Any?> = primaryKeyAccessor
        override fun f(): Any = EmbeddedContentDbo()

        private val kClass: KClass<EmbeddedContentDbo> = EmbeddedContentDbo::class
        private val className = "EmbeddedContentDbo"

        /**
         * The cast widens each accessor's receiver type so all five fit one map; the keys must
         * match the property names used in b() and in the accessors.
         */
        @Suppress("UNCHECKED_CAST")
        private val propertyMap: Map<String, KProperty1<h_2, Any?>> = mapOf(
            "id" to EmbeddedContentDbo::id,
            "url" to EmbeddedContentDbo::url,
            "title" to EmbeddedContentDbo::title,
            "label" to EmbeddedContentDbo::label,
            "parent" to EmbeddedContentDbo::parent
        ) as Map<String, KProperty1<h_2, Any?>>
        /**
         * Points at id, the same property named as primary key in the class info built in b().
         */
        private val primaryKeyAccessor: KProperty1<EmbeddedContentDbo, Any?> = EmbeddedContentDbo::id
        private val policy = d_2.STANDARD

        override fun a(): d_2 = policy

        override fun b(): Any {
            // The 5L matches the five property descriptors listed below, and "id" names the
            // primary key column.
            val classInfo = c_2.i.a("EmbeddedContentDbo", "id", 5L, false, false)
            // Among the flag arguments, the first is true only for title and label, the two
            // properties whose setters accept null, and the second is true only for id; parent is
            // a linking-objects list tied to ContentDbo's embeddedContentDbo property.
            val properties = listOf(
                e.a("id", "", u_2.RLM_PROPERTY_TYPE_OBJECT_ID, f_2.RLM_COLLECTION_TYPE_NONE, null, "",
                    false, true, false, false),
                e.a("url", "", u_2.RLM_PROPERTY_TYPE_STRING, f_2.RLM_COLLECTION_TYPE_NONE, null, "",
                    false, false, false, false),
                e.a("title", "", u_2.RLM_PROPERTY_TYPE_STRING, f_2.RLM_COLLECTION_TYPE_NONE, null, "",
                    true, false, false, false),
                e.a("label", "", u_2.RLM_PROPERTY_TYPE_STRING, f_2.RLM_COLLECTION_TYPE_NONE, null, "",
                    true, false, false, false),
                e.a("parent", "", u_2.RLM_PROPERTY_TYPE_LINKING_OBJECTS, f_2.RLM_COLLECTION_TYPE_LIST,
                    ContentDbo::class, "embeddedContentDbo", false, false, false, false)
            )
            return g(classInfo, properties)
        }
    }

    /**
     * Null until l() attaches a managed reference; every accessor tests it through A() to choose
     * between the private fields and native storage.
     */
    private var managedObject: s1_2<EmbeddedContentDbo>? = null

    override fun A(): s1_2<EmbeddedContentDbo>? {
        return managedObject
    }

    override fun l(value: s1_2<EmbeddedContentDbo>?) {
        managedObject = value
    }

    var id: BsonObjectId?
        get() {
            val reference = A()
            return if (reference == null) {
                objectId
            } else {
                val rawValue: realm_value_t = w_2.a.T(k_2.a, reference.b(), reference.I("id").h())
                // A native value whose type tag is RLM_TYPE_NULL is treated as absent, so the
                // getter returns null for it.
                val value: realm_value_t? = if (rawValue.l() == o0_2.RLM_TYPE_NULL.c()) null else rawValue
                if (value != null) {
                    val objectIdValue = d0_2.a(value).f()
                    // Copies the 12 object id bytes out of the native value
                    val bytes = ByteArray(12)
                    // Each native part is narrowed with toByte() into the array slot at the same
                    // index.
                    objectIdValue.i().b().mapIndexed { index, part -> bytes[index] = part.toByte() }
                    BsonObjectId(bytes)
                } else {
                    null
                }
            }
        }
        set(value) {
            // A null assignment throws a NullPointerException here, before either branch runs, so
            // nothing is stored.
            val newValue = value!!
            val reference = A()
            if (reference == null) {
                objectId = newValue
            } else {
                // Every managed write calls v() before reading the column key and metadata; each
                // setter in this class keeps this order.
                reference.v()
                val key = reference.I("id").h()
                val metadata = reference.C()
                val primaryKeyProperty = metadata.e()
                // primaryKey stays null when the metadata reports no primary key property, which
                // skips the check below.
                val primaryKey = if (primaryKeyProperty != null) t_2.a(primaryKeyProperty.h()) else null
                // Managed objects may not change their primary key
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    // The message joins reference.y() with the property name found by
                    // metadata.c(); the check runs before any allocator exists, so a rejected
                    // write leaves the stored value untouched.
                    val name = metadata.c(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + name + "'")
                }
                // A new allocator is made for each managed write, and c() is called on it only
                // after the write returns.
                val allocator = l_2()
                val anyValue: Any = newValue
                // The branch follows the value's runtime type; a value matching none of the listed
                // types falls to the last branch, which writes the bytes from
                // newValue.toByteArray().
                when (anyValue) {
                    is String -> m1_2.a.z(reference, key, allocator.d(anyValue))
                    is ByteArray -> m1_2.a.z(reference, key, allocator.p(anyValue))
                    is Long -> m1_2.a.z(reference, key, allocator.m(anyValue))
                    is Boolean -> m1_2.a.z(reference, key, allocator.h(anyValue))
                    is l0_2 -> m1_2.a.z(reference, key, allocator.f(anyValue))
                    is Float -> m1_2.a.z(reference, key, allocator.b(anyValue))
                    is Double -> m1_2.a.z(reference, key, allocator.e(anyValue))
                    is org.mongodb.kbson.BsonDecimal128 -> m1_2.a.z(reference, key, allocator.g(anyValue))
                    else -> m1_2.a.z(reference, key, allocator.j(newValue.toByteArray()))
                }
                allocator.c()
            }
        }

    var label: String?
        get() {
            val reference = A()
            return if (reference == null) {
                labelValue
            } else {
                val rawValue: realm_value_t = w_2.a.T(k_2.a, reference.b(), reference.I("label").h())
                val value: realm_value_t? = if (rawValue.l() == o0_2.RLM_TYPE_NULL.c()) null else rawValue
                // Converts the non-null native value to a String with j(); title and url read the
                // same way.
                if (value != null) d0_2.a(value).f().j() else null
            }
        }
        set(value) {
            // Unlike id and url, label accepts null: on an unmanaged object it is stored as is,
            // and on a managed one it is written as the value from allocator.i().
            val reference = A()
            if (reference == null) {
                labelValue = value
            } else {
                reference.v()
                val key = reference.I("label").h()
                val metadata = reference.C()
                val primaryKeyProperty = metadata.e()
                val primaryKey = if (primaryKeyProperty != null) t_2.a(primaryKeyProperty.h()) else null
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    val name = metadata.c(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + name + "'")
                }
                val allocator = l_2()
                if (value == null) {
                    m1_2.a.z(reference, key, allocator.i())
                } else {
                    m1_2.a.z(reference, key, allocator.d(value))
                }
                allocator.c()
            }
        }

    /**
     * Has no setter or backing field; its contents are the ContentDbo records that point at this
     * object through embeddedContentDbo, as declared in the schema.
     */
    val parent: RealmResults<ContentDbo> by cj.d_2.a(this, ContentDbo::embeddedContentDbo, ContentDbo::class)

    /**
     * Follows the same managed/unmanaged split and null handling as label.
     */
    var title: String?
        get() {
            val reference = A()
            return if (reference == null) {
                titleValue
            } else {
                val rawValue: realm_value_t = w_2.a.T(k_2.a, reference.b(), reference.I("title").h())
                val value: realm_value_t? = if (rawValue.l() == o0_2.RLM_TYPE_NULL.c()) null else rawValue
                if (value != null) d0_2.a(value).f().j() else null
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                titleValue = value
            } else {
                reference.v()
                val key = reference.I("title").h()
                val metadata = reference.C()
                val primaryKeyProperty = metadata.e()
                val primaryKey = if (primaryKeyProperty != null) t_2.a(primaryKeyProperty.h()) else null
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    val name = metadata.c(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + name + "'")
                }
                val allocator = l_2()
                if (value == null) {
                    m1_2.a.z(reference, key, allocator.i())
                } else {
                    m1_2.a.z(reference, key, allocator.d(value))
                }
                allocator.c()
            }
        }

    var url: String?
        get() {
            val reference = A()
            return if (reference == null) {
                urlValue
            } else {
                val rawValue: realm_value_t = w_2.a.T(k_2.a, reference.b(), reference.I("url").h())
                val value: realm_value_t? = if (rawValue.l() == o0_2.RLM_TYPE_NULL.c()) null else rawValue
                if (value != null) d0_2.a(value).f().j() else null
            }
        }
        set(value) {
            // Like id, url rejects null with a NullPointerException, matching its schema entry,
            // the only string entry whose first flag is false.
            val newValue = value!!
            val reference = A()
            if (reference == null) {
                urlValue = newValue
            } else {
                reference.v()
                val key = reference.I("url").h()
                val metadata = reference.C()
                val primaryKeyProperty = metadata.e()
                val primaryKey = if (primaryKeyProperty != null) t_2.a(primaryKeyProperty.h()) else null
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    val name = metadata.c(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + name + "'")
                }
                val allocator: o_2 = l_2()
                m1_2.a.z(reference, key, allocator.d(newValue))
                allocator.c()
            }
        }

    /**
     * Each unmanaged instance generates its own id when constructed, so id is non-null before any
     * assignment.
     */
    private var objectId: BsonObjectId = BsonObjectId()
    private var labelValue: String? = null
    private var titleValue: String? = null
    /**
     * Non-null to match the url setter, which never stores null.
     */
    private var urlValue: String = ""

    /**
     * this() runs first and leaves managedObject null, so the assignments below land in the
     * private fields, not in native storage.
     */
    constructor(
        url: String,
        title: String,
        label: String,
    ) : this() {
        this.url = url
        this.title = title
        this.label = label
    }

    /**
     * Equality, hashing and text form are handed to m1_2.a rather than computed from the fields
     * here.
     */
    override fun equals(other: Any?): Boolean {
        return m1_2.a.w(this, other)
    }

    override fun hashCode(): Int {
        return m1_2.a.x(this)
    }

    override fun toString(): String {
        return m1_2.a.y(this)
    }
}
