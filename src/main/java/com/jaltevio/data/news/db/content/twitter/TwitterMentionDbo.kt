/*
 * Defines an embedded stored record with two Int fields (start, end) and two String fields (idStr,
 * name) that works both detached and attached to a Realm database. While realmReference is null,
 * each property reads and writes its own backing field. Once a reference is set, getters read from
 * the native object through the reference's objectPointer and the property's key, and setters
 * write through ObjectHelper.setValueTransport after a validity and primary-key check. The
 * companion object gives the persistence layer its metadata: name, kind, accessor map, factory and
 * schema.
 */
package com.jaltevio.data.news.db.content.twitter

import dj.ObjectCompanion
import dj.ObjectHelper
import dj.ObjectInternal
import dj.ObjectReference
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.l_2
import io.realm.kotlin.internal.interop.o_2
import io.realm.kotlin.internal.interop.t_2
import io.realm.kotlin.internal.interop.w_2
import jj.PropertyInfoFactory
import jj.SchemaClass
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import pj.ClassKind
import qj.ExecutorAction
import qj.StoredObject

class TwitterMentionDbo : ExecutorAction, ObjectInternal {
    /**
     * Null means the object is unmanaged. Every getter and setter branches on this value, and the
     * backing fields are only read or written while it is null.
     */
    override var realmReference: ObjectReference<TwitterMentionDbo>? = null

    companion object : ObjectCompanion {
        private var kClass: KClass<TwitterMentionDbo> =
            TwitterMentionDbo::class
        private var tableName: String = "TwitterMentionDbo"
        /**
         * The casts let the four differently typed properties share one map type. The keys must
         * match the names passed to propertyInfoOrThrow in the accessors and the names given in
         * schema().
         */
        @Suppress("UNCHECKED_CAST")
        private var propertyAccessors: Map<String, KMutableProperty1<StoredObject, Any?>> =
            mapOf(
            Pair("start",
            TwitterMentionDbo::start as KMutableProperty1<StoredObject, Any?>),
            Pair("end",
            TwitterMentionDbo::end as KMutableProperty1<StoredObject, Any?>),
            Pair("idStr",
            TwitterMentionDbo::idStr as KMutableProperty1<StoredObject, Any?>),
            Pair("name",
            TwitterMentionDbo::name as KMutableProperty1<StoredObject, Any?>)
        )
        /**
         * This is an embedded kind, so the companion declares no primary key of its own.
         */
        private var objectKind: ClassKind =
            ClassKind.EMBEDDED
        /**
         * Stays null, so primaryKey() reports that this class has no primary-key property.
         */
        private var primaryKeyProperty: KMutableProperty1<TwitterMentionDbo, Any?>? =
            null

        override fun classKind(): ClassKind = objectKind
        override fun className(): String = tableName
        override fun kotlinClass(): KClass<TwitterMentionDbo> = kClass
        override fun fields(): Map<String, KMutableProperty1<StoredObject, Any?>> = propertyAccessors
        /**
         * Returns an unmanaged instance with defaults 0, 0, "" and "", since realmReference starts
         * null.
         */
        override fun newInstance(): Any = TwitterMentionDbo()
        override fun primaryKey(): KMutableProperty1<TwitterMentionDbo, Any?>? = primaryKeyProperty

        /**
         * Builds one descriptor per stored property, two of INT type and two of STRING type, none
         * of them collections. Renaming a property here without changing the accessor map and the
         * getter and setter lookups would break the key lookups at runtime.
         */
        override fun schema(): Any {
            val START_PROPERTY =
                PropertyInfoFactory.create("start",

                "",

                PropertyType.RLM_PROPERTY_TYPE_INT,

                CollectionType.RLM_COLLECTION_TYPE_NONE,
                null,
                "",
                false, false, false, false)

            val END_PROPERTY =
                PropertyInfoFactory.create("end",

                "",

                PropertyType.RLM_PROPERTY_TYPE_INT,

                CollectionType.RLM_COLLECTION_TYPE_NONE,
                null,
                "",
                false, false, false, false)

            val IDSTR_PROPERTY =
                PropertyInfoFactory.create("idStr",

                "",

                PropertyType.RLM_PROPERTY_TYPE_STRING,

                CollectionType.RLM_COLLECTION_TYPE_NONE,
                null,
                "",
                false, false, false, false)

            val NAME_PROPERTY =
                PropertyInfoFactory.create("name",

                "",

                PropertyType.RLM_PROPERTY_TYPE_STRING,

                CollectionType.RLM_COLLECTION_TYPE_NONE,
                null,
                "",
                false, false, false, false)

            // The class name passed here is the same literal as tableName and must stay equal to
            // it.
            return SchemaClass(
                c_2.i.a(

                "TwitterMentionDbo",
                    null,

                4L,
                true, false
            ),
            listOf(

                START_PROPERTY,

                END_PROPERTY,

                IDSTR_PROPERTY,

                NAME_PROPERTY
            )
            )
        }
    }

    var start: Int = 0
        get() {
            // The reference is copied into a local so the null check and the later use see the
            // same value.
            val realm = realmReference
            return if (realm != null) {
                val value =
                    w_2.a.T(
                        io.realm.kotlin.internal.interop.k_2.a,
                        realm.objectPointer,

                        realm.propertyInfoOrThrow("start").key
                    ).let {
                    // A native null is mapped to a Kotlin null, so the chain below is skipped for
                    // it.
                    if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it
                }

                // The read value is narrowed with toInt. If the column holds null, the !! throws
                // NullPointerException, so this Int property never returns null.
                value?.let { io.realm.kotlin.internal.interop.d0_2.a(it).f().g() }?.toInt()!!
            } else {
                field
            }
        }
        set(value) {
            val realm = realmReference
            if (realm == null) {
                field = value
            } else {
                // Because of toLong, converted is always a Long here, so the when below always
                // takes its last branch.
                val converted: Any? = value.toLong()
                // Validity is checked before any key lookup or write, so a write to an invalid
                // object fails here.
                realm.checkValid()
                val key = realm.propertyInfoOrThrow("start").key
                val metadata = realm.metadata
                // The primary key comes from the live metadata, not from the companion's
                // primaryKeyProperty.
                val primaryKey = metadata.primaryKeyProperty?.let { t_2.a(it.key) }
                // Primary key columns must not be changed on a managed object
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    // The !! throws if metadata has no property for the primary key's key.
                    val name = metadata.getProperty(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${realm.className}.$name'")
                }
                // A fresh allocator is made for each write, and c() is called on it once the value
                // has been handed to setValueTransport.
                val allocator = l_2()
                when (converted) {
                    is String -> ObjectHelper.setValueTransport(realm, key, allocator.d(converted))
                    is ByteArray -> ObjectHelper.setValueTransport(realm, key, allocator.p(converted))
                    else -> ObjectHelper.setValueTransport(realm, key, allocator.m(converted as Long))
                }
                allocator.c()
            }
        }

    /**
     * Same logic as start, with the property key "end".
     */
    var end: Int = 0
        get() {
            val realm = realmReference
            return if (realm != null) {
                val value =
                    w_2.a.T(
                        io.realm.kotlin.internal.interop.k_2.a,
                        realm.objectPointer,

                        realm.propertyInfoOrThrow("end").key
                    ).let {
                    if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it
                }

                value?.let { io.realm.kotlin.internal.interop.d0_2.a(it).f().g() }?.toInt()!!
            } else {
                field
            }
        }
        set(value) {
            // Mirrors the start setter: an unmanaged object stores to the field, and a managed one
            // converts to Long and writes through the native key.
            val realm = realmReference
            if (realm == null) {
                field = value
            } else {
                val converted: Any? = value.toLong()
                realm.checkValid()
                val key = realm.propertyInfoOrThrow("end").key
                val metadata = realm.metadata
                val primaryKey = metadata.primaryKeyProperty?.let { t_2.a(it.key) }
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    val name = metadata.getProperty(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${realm.className}.$name'")
                }
                val allocator = l_2()
                when (converted) {
                    is String -> ObjectHelper.setValueTransport(realm, key, allocator.d(converted))
                    is ByteArray -> ObjectHelper.setValueTransport(realm, key, allocator.p(converted))
                    else -> ObjectHelper.setValueTransport(realm, key, allocator.m(converted as Long))
                }
                allocator.c()
            }
        }

    /**
     * String property read the same way as start. A stored null makes the cast to String throw
     * instead of returning null.
     */
    var idStr: String = ""
        get() {
            val realm = realmReference
            return if (realm != null) {
                val value =
                    w_2.a.T(
                        io.realm.kotlin.internal.interop.k_2.a,
                        realm.objectPointer,

                        realm.propertyInfoOrThrow("idStr").key
                    ).let {
                    if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it
                }

                // The value is taken through j() rather than g(), the string counterpart of the
                // Int read above.
                value?.let { io.realm.kotlin.internal.interop.d0_2.a(it).f().j() } as String
            } else {
                field
            }
        }
        set(value) {
            val realm = realmReference
            if (realm == null) {
                field = value
            } else {
                realm.checkValid()
                val key = realm.propertyInfoOrThrow("idStr").key
                val metadata = realm.metadata
                val primaryKey = metadata.primaryKeyProperty?.let { t_2.a(it.key) }
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    val name = metadata.getProperty(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${realm.className}.$name'")
                }
                // No conversion is needed, because the String goes straight to allocator.d.
                val allocator: o_2 = l_2()
                ObjectHelper.setValueTransport(realm, key, allocator.d(value))
                allocator.c()
            }
        }

    /**
     * Identical handling to idStr, keyed by "name".
     */
    var name: String = ""
        get() {
            val realm = realmReference
            return if (realm != null) {
                val value =
                    w_2.a.T(
                        io.realm.kotlin.internal.interop.k_2.a,
                        realm.objectPointer,

                        realm.propertyInfoOrThrow("name").key
                    ).let {
                    if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it
                }

                value?.let { io.realm.kotlin.internal.interop.d0_2.a(it).f().j() } as String
            } else {
                field
            }
        }
        set(value) {
            val realm = realmReference
            if (realm == null) {
                field = value
            } else {
                realm.checkValid()
                val key = realm.propertyInfoOrThrow("name").key
                val metadata = realm.metadata
                val primaryKey = metadata.primaryKeyProperty?.let { t_2.a(it.key) }
                if (primaryKey != null && t_2.c(key, primaryKey)) {
                    // This local name shadows the property, so the message shows the primary key's
                    // name, not this property's value.
                    val name = metadata.getProperty(primaryKey.g())!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${realm.className}.$name'")
                }
                val allocator: o_2 = l_2()
                ObjectHelper.setValueTransport(realm, key, allocator.d(value))
                allocator.c()
            }
        }

    /**
     * toString, hashCode and equals all delegate to ObjectHelper, so a change there changes how
     * instances print, hash and compare.
     */
    override fun toString(): String =
        ObjectHelper.realmToString(this)
    override fun hashCode(): Int = ObjectHelper.realmHashCode(this)
    override fun equals(other: Any?): Boolean = ObjectHelper.realmEquals(this, other)
}
