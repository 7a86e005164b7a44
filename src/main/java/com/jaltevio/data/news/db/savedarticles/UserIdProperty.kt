/*
 * Property object for SavedArticlesDbo.userId, where set casts the value to String? and the userId
 * setter throws for null, so only strings can be stored.
 */
package com.jaltevio.data.news.db.savedarticles

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserIdProperty : MutablePropertyReference1Impl(
        SavedArticlesDbo::class.java,
        "userId",
        "getUserId()Ljava/lang/String;",
        0
) {
    override fun get(receiver: Any?): Any? = (receiver as SavedArticlesDbo).userId
    override fun set(receiver: Any?, value: Any?) { (receiver as SavedArticlesDbo).userId = (value as String?) }
}
