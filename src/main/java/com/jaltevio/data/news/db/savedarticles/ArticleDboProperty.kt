/*
 * Lets generic code read and write SavedArticlesDbo.articleDbo by reference: get and set cast the
 * receiver and go through the property's own accessors, including their managed and unmanaged
 * branching.
 */
package com.jaltevio.data.news.db.savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ArticleDboProperty : MutablePropertyReference1Impl(
        SavedArticlesDbo::class.java,
        "articleDbo",
        "getArticleDbo()Lcom/jaltevio/data/news/db/article/ArticleDbo;",
        0
) {
    override fun get(receiver: Any?): Any? = (receiver as SavedArticlesDbo).articleDbo
    override fun set(receiver: Any?, value: Any?) { (receiver as SavedArticlesDbo).articleDbo = (value as ArticleDbo?) }
}
