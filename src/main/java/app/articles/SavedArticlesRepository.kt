/*
 * Suspending calls to mark saved articles read or unread and to fetch them, plus a synchronous
 * count.
 */
package app.articles

import com.jaltevio.domain.model.ArticleUi
import result.Result

interface SavedArticlesRepository {

    suspend fun markAsRead(articleIds: List<String>)

    suspend fun markAsUnread(articleIds: List<String>)

    suspend fun fetchArticles(): Result<List<ArticleUi>, Throwable>

    fun getCount(): Int
}
