/*
 * Mutable property reference for ParagraphContentDbo.body, listed under "body" in that class's
 * accessor map; reads and writes go through getBody and setBody.
 */
package com.jaltevio.data.news.db.content

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BodyProperty : MutablePropertyReference1Impl(ParagraphContentDbo::class.java, "body", "getBody()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ParagraphContentDbo).getBody()

  override fun set(receiver: Any?, value: Any?) {
      (receiver as ParagraphContentDbo).setBody(value as String)
  }
}
