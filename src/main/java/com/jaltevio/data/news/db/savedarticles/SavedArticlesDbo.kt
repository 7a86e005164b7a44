/*
 * Defines a stored record that pairs an optional ArticleDbo with a user id string and an object
 * id, and describes its schema to the Realm Kotlin runtime. Each accessor first calls A(): with no
 * object reference it reads or writes the Kotlin backing field, and otherwise it looks up the
 * property key by name and goes through the realm interop calls. The companion object supplies the
 * class name, the KClass, a name-to-property map built from the IdProperty, ArticleDboProperty and
 * UserIdProperty objects, the primary-key property, a factory and the schema. A reference is
 * attached through l(), so values assigned before that live only in the fields.
 */
package com.jaltevio.data.news.db.savedarticles

import aj.m_2
import com.jaltevio.data.news.db.article.ArticleDbo
import dj.b2_2
import dj.l1_2
import dj.m1_2
import dj.p1_2
import dj.s1_2
import dj.u1_2
import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.f_2
import io.realm.kotlin.internal.interop.k_2
import io.realm.kotlin.internal.interop.l0_2
import io.realm.kotlin.internal.interop.l_2
import io.realm.kotlin.internal.interop.o0_2
import io.realm.kotlin.internal.interop.t_2
import io.realm.kotlin.internal.interop.u_2
import io.realm.kotlin.internal.interop.w_2
import io.realm.kotlin.internal.interop.x_2
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.BsonDecimal128
import pj.d_2
import qj.b_2
import qj.h_2

/**
 * A() and l() below hold the one piece of state that every accessor branches on, so attaching a
 * reference through l() switches all three properties from fields to the realm at once.
 */
class SavedArticlesDbo : h_2, p1_2 {
    // Unmanaged objects keep their values in the backing fields; managed ones go through the realm.
    var articleDbo: ArticleDbo? = null
        get() {
            val reference = A()
            return if (reference == null) {
                field
            } else {
                reference.v()
                val propertyKey = reference.I("articleDbo").h()
                // A stored null is detected by comparing the value's type tag with RLM_TYPE_NULL
                // before any conversion, and only a non-null link is turned into an ArticleDbo
                // through u1_2.g with this object's B() and D().
                if (w_2.a.T(k_2.a, reference.b(), propertyKey).l() == o0_2.RLM_TYPE_NULL.c()) {
                    null
                } else {
                    u1_2.g(x_2.a(w_2.a.T(k_2.a, reference.b(), propertyKey)), ArticleDbo::class, reference.B(), reference.D()) as ArticleDbo
                }
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                // A fresh cache map and the update policy ALL are created for each managed
                // assignment, so nothing carries over between calls.
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("articleDbo").h()
                reference.v()
                val realm = reference.B()
                val realmReference = reference.D()
                var managedValue: b_2? = value
                if (value != null) {
                    // A value that already has its own reference is used as it is, but only if its
                    // D() matches this object's D(); otherwise IllegalArgumentException is thrown
                    // and nothing is written.
                    val valueReference = u1_2.c(value)
                    if (valueReference != null) {
                        if (valueReference.D() != realmReference) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        // A value without a reference is replaced by the result of b2_2.a, and the
                        // reference of that result is what gets written.
                        managedValue = b2_2.a(realm, realmReference.p(), value, updatePolicy, cache)
                    }
                } else {
                    managedValue = null
                }
                // When value is null, managedReference is null and the link is written as null.
                val managedReference = if (managedValue != null) u1_2.c(managedValue) else null
                val transport = l_2()
                m1_2.a.z(reference, propertyKey, transport.l(managedReference))
                transport.c()
            }
        }

    /**
     * Every new unmanaged instance gets its own freshly generated BsonObjectId, and the
     * companion's primary-key property also targets id.
     */
    var id: BsonObjectId? = BsonObjectId()
        get() {
            val reference = A()
            return if (reference == null) {
                field
            } else {
                val value = w_2.a.T(k_2.a, reference.b(), reference.I("id").h())
                if (value.l() == o0_2.RLM_TYPE_NULL.c()) {
                    null
                } else {
                    // Each element of the stored object id is narrowed with toByte() into a
                    // 12-byte array, so an element of 255 becomes the byte -1, and the array is
                    // wrapped in a new BsonObjectId.
                    val objectIdValue = d0_2.a(value).f()
                    val bytes = ByteArray(12)
                    val shorts = objectIdValue.i().b()
                    shorts.mapIndexed { index, element -> bytes[index] = element.toByte() }
                    BsonObjectId(bytes)
                }
            }
        }
        set(value) {
            // Assigning null throws NullPointerException here, before either branch runs, even
            // though the property type is nullable.
            val newValue = value!!
            val reference = A()
            if (reference == null) {
                field = newValue
            } else {
                reference.v()
                val propertyKey = reference.I("id").h()
                val classMetadata = reference.C()
                val primaryKeyMetadata = classMetadata.e()
                val primaryKey = if (primaryKeyMetadata != null) t_2.a(primaryKeyMetadata.h()) else null
                // A managed object refuses writes to its primary key: when the class metadata
                // reports a primary key whose key matches this property, an
                // IllegalArgumentException names the class and property, and unmanaged objects
                // never reach this check.
                if (primaryKey != null && t_2.c(propertyKey, primaryKey)) {
                    val keyProperty = classMetadata.c(primaryKey.g())!!
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + keyProperty.name + "'")
                }
                val transport = l_2()
                val anyValue: Any = newValue
                // Because newValue is a BsonObjectId, the String, ByteArray, Long, Boolean, Float,
                // Double and BsonDecimal128 branches cannot match, and the value is written
                // through the l0_2 branch if it is one, otherwise as the bytes from toByteArray().
                when (anyValue) {
                    is String -> m1_2.a.z(reference, propertyKey, transport.d(anyValue))
                    is ByteArray -> m1_2.a.z(reference, propertyKey, transport.p(anyValue))
                    is Long -> m1_2.a.z(reference, propertyKey, transport.m(anyValue))
                    is Boolean -> m1_2.a.z(reference, propertyKey, transport.h(anyValue))
                    is l0_2 -> m1_2.a.z(reference, propertyKey, transport.f(anyValue))
                    is Float -> m1_2.a.z(reference, propertyKey, transport.b(anyValue))
                    is Double -> m1_2.a.z(reference, propertyKey, transport.e(anyValue))
                    is BsonDecimal128 -> m1_2.a.z(reference, propertyKey, transport.g(anyValue))
                    else -> m1_2.a.z(reference, propertyKey, transport.j(newValue.toByteArray()))
                }
                transport.c()
            }
        }

    /**
     * Follows the same pattern as id without the byte conversion: the getter reads a string, and
     * the setter rejects null and runs the same primary-key check before writing.
     */
    var userId: String? = ""
        get() {
            val reference = A()
            return if (reference == null) {
                field
            } else {
                val value = w_2.a.T(k_2.a, reference.b(), reference.I("userId").h())
                if (value.l() == o0_2.RLM_TYPE_NULL.c()) {
                    null
                } else {
                    d0_2.a(value).f().j()
                }
            }
        }
        set(value) {
            val newValue = value!!
            val reference = A()
            if (reference == null) {
                field = newValue
            } else {
                reference.v()
                val propertyKey = reference.I("userId").h()
                val classMetadata = reference.C()
                val primaryKeyMetadata = classMetadata.e()
                val primaryKey = if (primaryKeyMetadata != null) t_2.a(primaryKeyMetadata.h()) else null
                if (primaryKey != null && t_2.c(propertyKey, primaryKey)) {
                    val keyProperty = classMetadata.c(primaryKey.g())!!
                    throw IllegalArgumentException("Cannot update primary key property '" + reference.y() + "." + keyProperty.name + "'")
                }
                val transport = l_2()
                m1_2.a.z(reference, propertyKey, transport.d(newValue))
                transport.c()
            }
        }

    /**
     * Stays null while the object is unmanaged, is set only through l() and is read through A(),
     * which every accessor calls first.
     */
    private var objectReference: s1_2<SavedArticlesDbo>? = null

    /**
     * Holds class-level metadata for the runtime: each override returns one fixed value, except
     * f(), which builds a new unmanaged instance, and b(), which builds the schema again on each
     * call.
     */
    companion object : l1_2 {
        private val kClass: KClass<SavedArticlesDbo> = SavedArticlesDbo::class
        private val className: String = "SavedArticlesDbo"
        /**
         * Keys are the stored property names, and each maps to a property object whose get and set
         * go through the accessors above, so reads and writes by name follow the same managed and
         * unmanaged branching.
         */
        @Suppress("UNCHECKED_CAST")
        private val properties: Map<String, KMutableProperty1<h_2, Any?>> = mapOf(
                "id" to IdProperty as KMutableProperty1<h_2, Any?>,
                "articleDbo" to ArticleDboProperty as KMutableProperty1<h_2, Any?>,
                "userId" to UserIdProperty as KMutableProperty1<h_2, Any?>
        )

        /**
         * PrimaryKeyProperty targets id exactly as IdProperty does.
         */
        @Suppress("UNCHECKED_CAST")
        private val primaryKeyProperty: KMutableProperty1<SavedArticlesDbo, Any?> = PrimaryKeyProperty as KMutableProperty1<SavedArticlesDbo, Any?>
        private val storageMode: d_2 = d_2.STANDARD

        public override fun a(): d_2 = storageMode
        public override fun c(): String = className
        public override fun d(): KClass<SavedArticlesDbo> = kClass
        public override fun e(): Map<String, KMutableProperty1<h_2, Any?>> = properties
        public override fun f(): Any = SavedArticlesDbo()
        public override fun g(): KMutableProperty1<SavedArticlesDbo, Any?> = primaryKeyProperty
        public override fun b(): Any {
            // The names given here, id, articleDbo and userId, are the same strings the accessors
            // look up with I(...), so renaming a property means changing both places.
            val classInfo = c_2.i.a("SavedArticlesDbo", "id", 3L, false, false)
            val collectionType = f_2.RLM_COLLECTION_TYPE_NONE

            // Sets the type of each property: id is an object id, articleDbo is an object link to
            // ArticleDbo, and userId is a string, and none of them is a collection.
            val propertyInfos = listOf(
                    jj.e.a("id", "", u_2.RLM_PROPERTY_TYPE_OBJECT_ID, collectionType, null, "", false, true, false, false),
                    jj.e.a("articleDbo", "", u_2.RLM_PROPERTY_TYPE_OBJECT, collectionType, ArticleDbo::class, "", true, false, false, false),
                    jj.e.a("userId", "", u_2.RLM_PROPERTY_TYPE_STRING, collectionType, null, "", false, false, false, false)
            )
            return jj.g(classInfo, propertyInfos)
        }
    }

    public override fun A(): s1_2<SavedArticlesDbo>? = objectReference

    public override fun l(objectReference: s1_2<SavedArticlesDbo>?) { this.objectReference = objectReference }
    /**
     * Equality, hashing and text form are computed by m1_2.a rather than from the fields declared
     * in this class.
     */
    public override fun equals(other: Any?): Boolean = m1_2.a.w(this, other)
    public override fun hashCode(): Int = m1_2.a.x(this)
    public override fun toString(): String = m1_2.a.y(this)
}
