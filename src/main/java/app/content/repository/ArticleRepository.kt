package app.content.repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import app.newsfeed.ArticleRequestResult
import app.newsfeed.TopicArticleKey
import result.Result

interface ArticleRepository {

    /**
     * The result is wrapped in Result with a Throwable on the failure side, so callers handle failure
     * as a value rather than a thrown exception.
     */
    suspend fun requestArticle(articleId: String): Result<ArticleRequestResult, Throwable>

    /**
     * Blocking call, marked for a worker thread; calling it from the main thread breaks the
     * annotation's contract.
     */
    @WorkerThread
    fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi?

    suspend fun getArticles(): List<ArticleUi>

    suspend fun getArticlesByTopic(topicKey: String): List<ArticleUi>

    suspend fun deleteArticle(articleId: String)

    suspend fun deleteArticles(articleIds: List<String>)

    suspend fun refreshArticle(articleId: String)

    suspend fun getInstagramHtml(key: TopicArticleKey, instagramId: String): String?

    suspend fun getContent(key: TopicArticleKey): List<Content>

    suspend fun getGallery(contentTableId: String): GalleryContent
}
