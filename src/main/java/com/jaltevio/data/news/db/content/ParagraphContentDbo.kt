/*
 * Realm model for one paragraph of text, holding an ObjectId, a body string and a backlink to the
 * ContentDbo objects that point to it. Each accessor first calls A(): until l() has set a
 * reference, values live in the private fields. Once a reference is set, the object is bound, and
 * reads and writes go to the stored object by property name. The companion supplies the schema,
 * the map of property accessor objects and a factory for new instances, all using the same
 * property names as the getters and setters.
 */
package com.jaltevio.data.news.db.content

import dj.l1_2
import dj.m1_2
import dj.p1_2
import dj.s1_2

import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.f_2
import io.realm.kotlin.internal.interop.l0_2
import io.realm.kotlin.internal.interop.l_2
import io.realm.kotlin.internal.interop.o0_2
import io.realm.kotlin.internal.interop.u_2
import io.realm.kotlin.internal.interop.w_2

import jj.e
import jj.g

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

import org.mongodb.kbson.BsonObjectId

import pj.d_2

import qj.h_2

public open class ParagraphContentDbo() : h_2, p1_2 {
  /**
   * These fields are read and written only while no reference is attached; each new instance
   * generates its own ObjectId.
   */
  private var id: BsonObjectId = BsonObjectId()
  private var body: String = ""

  /**
   * Links back through ContentDbo.paragraphContentDbo, matching the LINKING_OBJECTS entry for
   * "parent" in b().
   */
  private val parentDelegate = cj.d_2.a(this, ContentParagraphProperty, ContentDbo::class)

  // Backlinks: the ContentDbo objects whose paragraphContentDbo points to this paragraph.
  public val parent: oj.d_2<ContentDbo>
    get() = parentDelegate.a(this, ParentProperty)

  /**
   * No reference is attached yet, so setBody only stores into the field.
   */
  public constructor(body: String) : this() {
      setBody(body)
  }

  private var managedObject: s1_2<ParagraphContentDbo>? = null

  override fun A(): s1_2<ParagraphContentDbo>? = managedObject

  override fun l(reference: s1_2<ParagraphContentDbo>?) {
    managedObject = reference
  }

  public fun getId(): BsonObjectId? {
    val obj = A()
    if(obj == null) {
      return id
    } else {
      val value = io.realm.kotlin.internal.interop.k_2
      val token = obj.I("id").h()
      var rm: realm_value_t? = w_2.T(value, obj.b(), token)
      // A stored null value comes back as null rather than as an ObjectId.
      rm = if(rm!!.l() == o0_2.RLM_TYPE_NULL.c()) null else rm
      // The raw ObjectId bytes are copied one by one into a 12-byte array to rebuild a
      // BsonObjectId.
      return rm?.let { d0_2.a(it).f().let { raw -> val ba = ByteArray(12) ; raw.i().b().forEachIndexed { index, element -> ba[index] = element.toByte() } ; BsonObjectId(ba) } }
    }
  }

  public fun setId(value: BsonObjectId) {
    val obj = A()
    if(obj == null) {
      this.id = value
    } else {
      obj.v()
      val token = obj.I("id").h()
      val pk = obj.C().e()?.h()
      // Writing the primary key of a bound object is refused, and the message names the class and
      // property, for example ParagraphContentDbo.id.
      if (pk != null && token == pk) {
          val propertyName = obj.C().c(pk)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${obj.y()}.${propertyName}'")
      }
      val allocator = l_2()
      // The value is boxed and dispatched on its runtime type to pick the allocator call; the else
      // branch stores the bytes from toByteArray().
      when(val boxed: Any = value) {
        is String -> m1_2.z(obj, token, allocator.d(boxed))
        is ByteArray -> m1_2.z(obj, token, allocator.p(boxed))
        is Long -> m1_2.z(obj, token, allocator.m(boxed))
        is Boolean -> m1_2.z(obj, token, allocator.h(boxed))
        is l0_2 -> m1_2.z(obj, token, allocator.f(boxed))
        is Float -> m1_2.z(obj, token, allocator.b(boxed))
        is Double -> m1_2.z(obj, token, allocator.e(boxed))
        is org.mongodb.kbson.BsonDecimal128 -> m1_2.z(obj, token, allocator.g(boxed))
        else -> m1_2.z(obj, token, allocator.j(value.toByteArray()))
      }
      allocator.c()
    }
  }

  public fun getBody(): String? {
    val obj = A()
    if(obj == null) {
      return body
    } else {
      val value = io.realm.kotlin.internal.interop.k_2
      val token = obj.I("body").h()
      var rm: realm_value_t? = w_2.T(value, obj.b(), token)
      rm = if(rm!!.l() == o0_2.RLM_TYPE_NULL.c()) null else rm
      // A stored null yields null, so callers can get null even though setBody accepts only
      // non-null strings.
      return rm?.let { d0_2.a(it).f().j() }
    }
  }

  public fun setBody(value: String) {
    val obj = A()
    if(obj == null) {
      this.body = value
    } else {
      obj.v()
      val token = obj.I("body").h()
      val pk = obj.C().e()?.h()
      // Same primary key guard as in setId, applied to body.
      if (pk != null && token == pk) {
          val propertyName = obj.C().c(pk)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${obj.y()}.${propertyName}'")
      }
      val allocator = l_2()
      m1_2.z(obj, token, allocator.d(value))
      allocator.c()
    }
  }

  /**
   * Equality, hashing and toString are all delegated to m1_2 with this instance.
   */
  override fun equals(other: Any?): Boolean = m1_2.w(this, other)

  override fun hashCode(): Int = m1_2.x(this)

  override fun toString(): String = m1_2.y(this)

  public companion object : l1_2 {
    private var primaryKeyAccessor: KProperty1<ParagraphContentDbo, Any?> =
      PrimaryKeyProperty as KProperty1<ParagraphContentDbo, Any?>

    // The keys are the same three property names that b() declares.
    private var propertyAccessors: Map<String, KProperty1<h_2, Any?>> = mapOf(
     Pair("id", IdProperty), Pair("body", BodyProperty), Pair("parent", ParentProperty)
    ) as Map<String, KProperty1<h_2, Any?>>

    private var className: String = "ParagraphContentDbo"

    private var realmClass: KClass<ParagraphContentDbo> = ParagraphContentDbo::class

    private var storageMode: d_2 = d_2.STANDARD

    override fun a(): d_2 = storageMode

    // Declares id as an ObjectId, body as a string, and parent as a list of ContentDbo backlinks
    // through paragraphContentDbo; the class entry also names "id".
    override fun b(): Any =
      g(c_2.i.a("ParagraphContentDbo", "id", 3L, false, false), listOf(e.a("id", "", u_2.RLM_PROPERTY_TYPE_OBJECT_ID, f_2.RLM_COLLECTION_TYPE_NONE, null, "", false, true, false, false), e.a("body", "", u_2.RLM_PROPERTY_TYPE_STRING, f_2.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false), e.a("parent", "", u_2.RLM_PROPERTY_TYPE_LINKING_OBJECTS, f_2.RLM_COLLECTION_TYPE_LIST, ContentDbo::class, "paragraphContentDbo", false, false, false, false)))

    override fun c(): String = className

    override fun d(): KClass<ParagraphContentDbo> = realmClass

    override fun e(): Map<String, KProperty1<h_2, Any?>> = propertyAccessors

    // Returns a new instance with a fresh ObjectId, an empty body and no reference attached.
    override fun f(): Any = ParagraphContentDbo()

    override fun g(): KProperty1<ParagraphContentDbo, Any?> = primaryKeyAccessor
  }
}
