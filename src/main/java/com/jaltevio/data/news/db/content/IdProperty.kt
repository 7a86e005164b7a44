/*
 * Property reference for ParagraphContentDbo.id, mapped under "id" in the accessor map; set calls
 * setId, which throws on a bound object whose schema primary key is id.
 */
package com.jaltevio.data.news.db.content

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

internal object IdProperty : MutablePropertyReference1Impl(ParagraphContentDbo::class.java, "id", "getId()Lorg/mongodb/kbson/BsonObjectId;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ParagraphContentDbo).getId()

  override fun set(receiver: Any?, value: Any?) {
      (receiver as ParagraphContentDbo).setId(value as BsonObjectId)
  }
}
