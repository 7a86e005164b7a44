/*
 * Read-only reference to ParagraphContentDbo.parent, used by its getter and listed under "parent"
 * in the accessor map.
 */
package com.jaltevio.data.news.db.content

import kotlin.jvm.internal.PropertyReference1Impl

internal object ParentProperty : PropertyReference1Impl(ParagraphContentDbo::class.java, "parent", "getParent()Lio/realm/kotlin/query/RealmResults;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as ParagraphContentDbo).parent
}
