/*
 * Defines a record stored through Realm with a string key id, a string domain and eight nested
 * objects, each of its own class. The companion returns fixed metadata: the class name, the class
 * type, a map from property names to accessors, the id accessor as primary key, a factory and a
 * schema with one entry per property. Every accessor branches on A(). While it returns null,
 * values live in Kotlin backing fields. After l() installs a reference, reads and writes go
 * through that reference, found by property name. The secondary constructor fills the fields
 * before any reference exists and builds id from a platform and a publication number.
 */
package com.jaltevio.data.news.db.config

import aj.m_2
import dj.l1_2
import dj.m1_2
import dj.p1_2
import dj.s1_2
import dj.u1_2
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.k_2
import io.realm.kotlin.internal.interop.l_2
import io.realm.kotlin.internal.interop.o_2
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.w_2
import io.realm.kotlin.internal.interop.x_2
import java.util.LinkedHashMap
import jj.e
import jj.g
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import pj.d_2
import qj.b_2
import qj.h_2

/**
 * Properties are declared in the same order as the propertyMap keys and the schema entries. The
 * name strings passed to I() in each accessor must equal those keys and schema names, so a rename
 * has to change all three places.
 */
open class AppConfigDbo: h_2, p1_2 {
    /**
     * Every override returns a value fixed at class load except f() and b(). f() builds a new
     * instance on each call, and b() rebuilds the schema list on each call.
     */
    companion object: l1_2 {
        private const val className = "AppConfigDbo"
        private val classType: KClass<AppConfigDbo> = AppConfigDbo::class
        /**
         * The accessors are declared with AppConfigDbo as receiver and are cast unchecked to an
         * h_2 receiver. The cast only holds when the object passed in is really an AppConfigDbo.
         */
        private val propertyMap: Map<String, KMutableProperty1<h_2, Any?>> = mapOf(
            "id" to AppConfigDbo::id,
            "ads" to AppConfigDbo::ads,
            "apiUrls" to AppConfigDbo::apiUrls,
            "capabilities" to AppConfigDbo::capabilities,
            "domain" to AppConfigDbo::domain,
            "featureTabs" to AppConfigDbo::featureTabs,
            "featureUrls" to AppConfigDbo::featureUrls,
            "feedback" to AppConfigDbo::feedback,
            "meta" to AppConfigDbo::meta,
            "premium" to AppConfigDbo::premium,
            ) as Map<String, KMutableProperty1<h_2, Any?>>
        /**
         * Points at id, the same name given to c_2.a in b(). In the schema list, id is also the
         * only entry whose eighth argument is true.
         */
        private val primaryKeyProperty: KMutableProperty1<AppConfigDbo, Any?> =
            AppConfigDbo::id as KMutableProperty1<AppConfigDbo, Any?>
        private val schemaMode: d_2 = d_2.STANDARD

        override fun a(): d_2 = schemaMode
        override fun d(): KClass<AppConfigDbo> = classType
        override fun c(): String = className
        override fun e(): Map<String, KMutableProperty1<h_2, Any?>> = propertyMap
        /**
         * Goes through the no-argument constructor, so the result has no reference, empty strings
         * and a fresh default instance in each nested field.
         */
        override fun f(): Any = AppConfigDbo()
        override fun g(): KMutableProperty1<AppConfigDbo, Any?> = primaryKeyProperty
        /**
         * Builds the class entry and the property entries, then combines them. The entry order
         * follows the declaration order of the fields.
         */
        override fun b(): Any {
            // Names the class and gives "id" as the key property, matching primaryKeyProperty.
            val schema = c_2.a(className, "id", 10L, false, false)
            // String entries pass null as the class argument. Object entries pass the class of the
            // nested record, which is also the class the matching getter asks for.
            val properties = listOf(
                e.a("id", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, true, false, false),
                e.a("ads", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, AdsDbo::class, "", true, false, false, false),
                e.a("apiUrls", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, ApiUrlsDbo::class, "", true, false, false, false),
                e.a("capabilities", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, CapabilitiesDbo::class, "", true, false, false, false),
                e.a("domain", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                e.a("featureTabs", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, FeatureTabsDbo::class, "", true, false, false, false),
                e.a("featureUrls", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, FeatureUrlsDbo::class, "", true, false, false, false),
                e.a("feedback", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, FeedbackDbo::class, "", true, false, false, false),
                e.a("meta", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, MetaDbo::class, "", true, false, false, false),
                e.a("premium", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, PremiumDbo::class, "", true, false, false, false),
            )
            // This g takes two arguments, so it resolves to the imported jj.g and not to the
            // companion's no-argument g().
            return g(schema, properties)
        }
    }

    // Reference to the managed object; null while the object is unmanaged
    private var realmObjectReference: s1_2<AppConfigDbo>? = null

    /**
     * Leaves realmObjectReference null, so every accessor uses its backing field until l() is
     * called.
     */
    constructor() {}

    /**
     * The accessors call this on every get and set, so a reference installed by l() affects later
     * reads and writes right away.
     */
    override fun A(): s1_2<AppConfigDbo>? = realmObjectReference

    /**
     * Swapping or clearing the reference changes where the next access goes. Values written to
     * backing fields before this call are not read back afterwards, because the getters stop using
     * them.
     */
    override fun l(reference: s1_2<AppConfigDbo>?) {
        realmObjectReference = reference
    }

    /**
     * Key of the record. Its default is empty, and the secondary constructor builds it from
     * platform and publicationId.
     */
    var id: String = ""
        get() {
            // With no reference, the value comes straight from the backing field.
            val reference = A() ?: return field
            // A value whose type tag equals RLM_TYPE_NULL becomes Kotlin null. Unlike the object
            // getters, this one does not call v() first.
            val value: realm_value_t? = w_2.T(k_2, reference.b(), reference.I("id").h())
                .let { if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it }
            // A non-null value is converted through d0_2, and the result is cast to the non-null
            // String type.
            return (if (value != null) d0_2.a(value).f().j() else null) as String
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                // v() runs before the key lookup and before any write through the reference.
                reference.v()
                val propertyKey = reference.I("id").h()
                val classMetadata = reference.C()
                val primaryKeyPropertyKey = classMetadata.e()?.h()
                // The assignment is rejected when the class metadata reports a primary key and
                // this property's key is that key. For id, that means any assignment after the
                // object has a reference throws. Set id before l() is called.
                if (primaryKeyPropertyKey != null && propertyKey == primaryKeyPropertyKey) {
                    val name = classMetadata.c(primaryKeyPropertyKey)!!.name
                    // The message joins reference.y() and the metadata's property name, separated
                    // by a dot.
                    throw IllegalArgumentException("Cannot update primary key property '${reference.y()}.$name'")
                }
                // The value is built with this allocator and passed to m1_2.z. c() is called only
                // after that write, so keep this order.
                val allocator: o_2 = l_2()
                m1_2.z(reference, propertyKey, allocator.d(value))
                allocator.c()
            }
        }

    /**
     * Defaults to a new AdsDbo, so a fresh unmanaged instance has a non-null ads. Only the getter
     * on an object with a reference can yield null here.
     */
    var ads: AdsDbo? = AdsDbo()
        get() {
            val reference = A() ?: return field
            // Same order as the setters: v(), then the key lookup by name, then the read.
            reference.v()
            val propertyKey = reference.I("ads").h()
            // The value is read twice through w_2.T: once to check for the null tag, and again to
            // pass to x_2.a.
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                // The class argument fixes the type of the returned nested object. It must match
                // the class named for "ads" in b().
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), AdsDbo::class, reference.B(), reference.D()) as AdsDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                // Every assignment uses policy ALL and a new, empty cache. Nothing carries over
                // between two assignments.
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("ads").h()
                // A non-null value goes through m1_2.a, together with the slot that u1_2.h builds
                // from w_2.B0 for this key, using the value's own runtime class.
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same get and set pattern as ads, applied to ApiUrlsDbo under the name "apiUrls".
     */
    var apiUrls: ApiUrlsDbo? = ApiUrlsDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("apiUrls").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), ApiUrlsDbo::class, reference.B(), reference.D()) as ApiUrlsDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("apiUrls").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern as ads, applied to CapabilitiesDbo under "capabilities".
     */
    var capabilities: CapabilitiesDbo? = CapabilitiesDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("capabilities").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), CapabilitiesDbo::class, reference.B(), reference.D()) as CapabilitiesDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("capabilities").h()
                if (value != null) {
                    // Passes the runtime class of value, so a subclass instance is handled by its
                    // own class.
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Plain string with an empty default. Its getter and setter match those of id.
     */
    var domain: String = ""
        get() {
            val reference = A() ?: return field
            // Like the id getter, this reads without calling v() first.
            val value: realm_value_t? = w_2.T(k_2, reference.b(), reference.I("domain").h())
                .let { if (it.l() == ValueType.RLM_TYPE_NULL.c()) null else it }
            return (if (value != null) d0_2.a(value).f().j() else null) as String
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                reference.v()
                val propertyKey = reference.I("domain").h()
                val classMetadata = reference.C()
                val primaryKeyPropertyKey = classMetadata.e()?.h()
                // This only throws if the metadata reports domain's key as the primary key. The
                // schema marks id, not domain, so normal assignments pass through to the write.
                if (primaryKeyPropertyKey != null && propertyKey == primaryKeyPropertyKey) {
                    val name = classMetadata.c(primaryKeyPropertyKey)!!.name
                    throw IllegalArgumentException("Cannot update primary key property '${reference.y()}.$name'")
                }
                val allocator: o_2 = l_2()
                m1_2.z(reference, propertyKey, allocator.d(value))
                allocator.c()
            }
        }

    /**
     * Same pattern as ads, applied to FeatureTabsDbo under "featureTabs".
     */
    var featureTabs: FeatureTabsDbo? = FeatureTabsDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("featureTabs").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), FeatureTabsDbo::class, reference.B(), reference.D()) as FeatureTabsDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("featureTabs").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern as ads, applied to FeatureUrlsDbo under "featureUrls".
     */
    var featureUrls: FeatureUrlsDbo? = FeatureUrlsDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("featureUrls").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), FeatureUrlsDbo::class, reference.B(), reference.D()) as FeatureUrlsDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("featureUrls").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern as ads, applied to FeedbackDbo under "feedback".
     */
    var feedback: FeedbackDbo? = FeedbackDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("feedback").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), FeedbackDbo::class, reference.B(), reference.D()) as FeedbackDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("feedback").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern as ads, applied to MetaDbo under "meta".
     */
    var meta: MetaDbo? = MetaDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("meta").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), MetaDbo::class, reference.B(), reference.D()) as MetaDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("meta").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern as ads, applied to PremiumDbo under "premium". It is the last entry in the map
     * and in the schema.
     */
    var premium: PremiumDbo? = PremiumDbo()
        get() {
            val reference = A() ?: return field
            reference.v()
            val propertyKey = reference.I("premium").h()
            return if (w_2.T(k_2, reference.b(), propertyKey).l() == ValueType.RLM_TYPE_NULL.c()) {
                null
            } else {
                u1_2.g(x_2.a(w_2.T(k_2, reference.b(), propertyKey)), PremiumDbo::class, reference.B(), reference.D()) as PremiumDbo?
            }
        }
        set(value) {
            val reference = A()
            if (reference == null) {
                field = value
            } else {
                val updatePolicy = m_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.v()
                val propertyKey = reference.I("premium").h()
                if (value != null) {
                    m1_2.a(u1_2.h(w_2.B0(reference.b(), propertyKey), value::class, reference.B(), reference.D()), value, updatePolicy, cache)
                } else {
                    val allocator = l_2()
                    m1_2.z(reference, propertyKey, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Equality, hashing and text form are not computed from the fields in this class. Each one is
     * handed to m1_2 together with this instance.
     */
    override fun equals(other: Any?): Boolean = m1_2.w(this, other)
    override fun hashCode(): Int = m1_2.x(this)
    override fun toString(): String = m1_2.y(this)

    /**
     * Every nested parameter is non-null, so a record built here starts with all eight nested
     * fields set. platform and publicationId are not stored except inside id.
     */
    constructor(
        ads: AdsDbo,
        apiUrls: ApiUrlsDbo,
        capabilities: CapabilitiesDbo,
        domain: String,
        featureTabs: FeatureTabsDbo,
        featureUrls: FeatureUrlsDbo,
        feedback: FeedbackDbo,
        meta: MetaDbo,
        platform: String,
        premium: PremiumDbo,
        publicationId: Int
    ): this() {
        // Runs after this(), so the reference is still null and the primary key guard is never
        // reached. For example, platform "web" and publicationId 7 give id "web/7".
        this.id = "$platform/$publicationId"
        // Each assignment replaces the default instance created by the property initializer and
        // goes only to the backing field.
        this.ads = ads
        this.apiUrls = apiUrls
        this.capabilities = capabilities
        this.domain = domain
        this.featureTabs = featureTabs
        this.featureUrls = featureUrls
        this.feedback = feedback
        this.meta = meta
        this.premium = premium
    }
}
