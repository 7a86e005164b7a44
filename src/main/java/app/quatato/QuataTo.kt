/*
 * Declares the article store contract: lookups by id, by ids or by owner URL, a saved-by-user
 * check, and two suspending writes (read flag and full save).
 */
package app.quatato

import com.jaltevio.data.news.db.article.ArticleDbo

interface QuataTo {
    fun findByIdOrOwnerUrl(
        articleId: String,
        articleOwnerUrl: String,
    ): ArticleDbo?

    fun isArticleSavedByUser(
        articleId: String,
        userId: String?,
    ): Boolean

    /**
     * Returns the articles that were found together with the requested ids that had no match.
     */
    fun partitionByIds(articleIds: List<String>): Pair<List<ArticleDbo>, List<String>>

    fun findById(id: String): ArticleDbo?

    fun findByIds(articleIds: List<String>): List<ArticleDbo>

    fun getAllArticles(): List<ArticleDbo>

    suspend fun setReadStatus(
        id: String,
        isRead: Boolean,
    )

    suspend fun saveArticle(articleDbo: ArticleDbo)
}
