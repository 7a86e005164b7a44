package app.articles

import com.jaltevio.domain.model.ArticleUi
import w2.d_2

interface SavedArticlesRepository {

    suspend fun markAsRead(articleIds: List<String>)

    suspend fun markAsUnread(articleIds: List<String>)

    suspend fun fetchArticles(): d_2<List<ArticleUi>, Throwable>

    /**
     * Not suspending, so callers read the count without a coroutine.
     */
    fun getCount(): Int
}
