/*
 * Property object for SavedArticlesDbo.id, where get and set cast the receiver and call the id
 * accessors, so passing null fails inside the id setter.
 */
package com.jaltevio.data.news.db.savedarticles

import kotlin.jvm.internal.MutablePropertyReference1Impl
import org.mongodb.kbson.BsonObjectId

internal object IdProperty : MutablePropertyReference1Impl(
        SavedArticlesDbo::class.java, "id", "getId()Lorg/mongodb/kbson/BsonObjectId;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SavedArticlesDbo).id
    override fun set(receiver: Any?, value: Any?) { (receiver as SavedArticlesDbo).id = (value as BsonObjectId?) }
}
