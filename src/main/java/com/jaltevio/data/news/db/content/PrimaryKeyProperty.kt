/*
 * Works like IdProperty but is the companion's primary key accessor returned from g(); a write on
 * a bound object hits setId's primary key check.
 */
package com.jaltevio.data.news.db.content

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

internal object PrimaryKeyProperty : MutablePropertyReference1Impl(ParagraphContentDbo::class.java, "id", "getId()Lorg/mongodb/kbson/BsonObjectId;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ParagraphContentDbo).getId()

  override fun set(receiver: Any?, value: Any?) {
      (receiver as ParagraphContentDbo).setId(value as BsonObjectId)
  }
}
