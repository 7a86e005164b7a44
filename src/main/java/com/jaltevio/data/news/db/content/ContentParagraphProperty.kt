/*
 * Mutable property reference for ContentDbo.paragraphContentDbo; ParagraphContentDbo uses it to
 * build its parent backlinks, and set accepts null to clear the link.
 */
package com.jaltevio.data.news.db.content

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentParagraphProperty : MutablePropertyReference1Impl(ContentDbo::class.java, "paragraphContentDbo", "getParagraphContentDbo()Lcom/jaltevio/data/news/db/content/ParagraphContentDbo;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ContentDbo).paragraphContentDbo

  override fun set(receiver: Any?, value: Any?) {
      (receiver as ContentDbo).paragraphContentDbo = (value as ParagraphContentDbo?)
  }
}
