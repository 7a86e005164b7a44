/*
 * Uses the same getter and setter as IdProperty, both targeting id, and SavedArticlesDbo's
 * companion hands it out as the class's primary-key property.
 */
package com.jaltevio.data.news.db.savedarticles

import kotlin.jvm.internal.MutablePropertyReference1Impl
import org.mongodb.kbson.BsonObjectId

internal object PrimaryKeyProperty : MutablePropertyReference1Impl(
        SavedArticlesDbo::class.java, "id", "getId()Lorg/mongodb/kbson/BsonObjectId;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SavedArticlesDbo).id
    override fun set(receiver: Any?, value: Any?) { (receiver as SavedArticlesDbo).id = (value as BsonObjectId?) }
}
