/*
 * Implements the article repository by reading articles, topics and content from local DAOs and
 * passing remote fetches to a request manager and an Instagram accessor. Read paths map stored
 * records to UI models, and mark each one with whether the current user may access it. Marking an
 * article read or deleting articles is followed by events on a global event bus: one per affected
 * topic, then one home-feed refresh. These events are sent in fire-and-forget coroutines on the
 * main dispatcher, so callers never wait for delivery.
 */
package app.migration

import app.quatato.QuataTo
import app.quatato.toArticleUi
import app.content.repository.ArticleRepository
import app.news.db.ContentDao
import app.news.db.toContent
import app.news.db.toGalleryContent
import app.newsfeed.ArticleRequestResult
import app.newsfeed.TopicArticleKey
import app.news.topic.TopicDao
import article.events.ArticleEvent
import article.events.ArticleEventBus
import auth.LoginRepository
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import org.mongodb.kbson.BsonObjectId
import result.Result
import result.UserInfoMapper
import result.orDefault

class ArticleAccessor(
    private val articleRequestManager: ArticleRequestManager,
    private val articleDao: QuataTo,
    private val topicDao: TopicDao,
    private val contentDao: ContentDao,
    private val instagramAccessor: InstagramAccessor,
    private val loginRepository: LoginRepository,
) : ArticleRepository {

    // Only a logged-in user who saved the article may access it.
    private fun canAccessArticle(article: ArticleDbo): Boolean =
        articleDao.isArticleSavedByUser(
            articleId = article.id,
            userId = UserInfoMapper.map(loginRepository.userInfoDto)?.userId,
        ) && loginRepository.isLoggedIn()

    /**
     * Each call builds a new scope that nothing holds, so the caller can neither wait for nor
     * cancel the emission.
     */
    private fun launchNotification(event: ArticleEvent) {
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.emit(event)
        }
    }

    private fun launchRefreshNotification() {
        launchNotification(ArticleEvent.HomeFeedUpdateEvent)
    }

    /**
     * Returns null when neither the id nor the owner URL matches a stored article.
     */
    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? =
        articleDao.findByIdOrOwnerUrl(articleId, articleOwnerUrl)
            ?.let { it.toArticleUi("", canAccessArticle(it)) }

    /**
     * Yields an empty list when there is no latest topic or it has no articles.
     */
    override suspend fun getArticles(): List<ArticleUi> =
        topicDao.getLatestTopic()?.articles?.toList().orEmpty()
            .map { it.toArticleUi("latestNewsTopic", canAccessArticle(it)) }

    /**
     * The read flag is written and awaited first. The call to deleteArticles then only sends
     * events for the topics holding this article, plus a refresh.
     */
    suspend fun markRead(articleId: String) {
        coroutineScope {
            async {
                articleDao.setReadStatus(articleId, true)
            }
        }.await()

        deleteArticles(listOf(articleId))
    }

    override suspend fun getArticlesByTopic(topicKey: String): List<ArticleUi> =
        topicDao.findTopicByKey(topicKey)?.articles?.toList()
            ?.map { it.toArticleUi(topicKey, canAccessArticle(it)) }
            .orEmpty()

    /**
     * Throws NullPointerException when no content row matches. BsonObjectId also throws when the
     * id is not valid object-id hex.
     */
    override suspend fun getGallery(contentTableId: String): GalleryContent =
        contentDao.findById(BsonObjectId(contentTableId))?.toGalleryContent()!!

    /**
     * Example: if ids a and b both sit in topic T, T appears twice after flatten and distinctBy
     * leaves one event for T. The refresh event is sent even for an empty list.
     */
    override suspend fun deleteArticles(articleIds: List<String>) {
        articleIds.mapNotNull { articleId ->
            topicDao.findTopicsByArticleId(articleId).takeIf { it.isNotEmpty() }
        }.flatten()
            .distinctBy { it.key }
            .forEach { notifyTopicUpdated(it.key) }
        launchRefreshNotification()
    }

    override suspend fun deleteArticle(articleId: String) = deleteArticles(listOf(articleId))

    override suspend fun refreshArticle(articleId: String) {
        // Unlike requestArticle, this discards the request result.
        articleRequestManager.requestArticle(articleId)
    }

    override suspend fun requestArticle(articleId: String): Result<ArticleRequestResult, Throwable> =
        articleRequestManager.getArticle(articleId)

    override suspend fun getContent(key: TopicArticleKey): List<Content> {
        // articleId must be non-null, or this throws. Any lead media comes before the article's
        // other content, and items that toContent cannot map are dropped.
        val newsArticle = articleDao.findById(key.articleId!!)

        val leadMedia = listOfNotNull(newsArticle?.leadMedia)

        return (leadMedia + contentDao.findByArticleId(key.articleId!!)).mapNotNull { it.toContent() }
    }

    override suspend fun getInstagramHtml(
        key: TopicArticleKey,
        instagramId: String,
    ): String = instagramAccessor.getHtml(instagramId).orDefault("")

    fun notifyTopicUpdated(topicKey: String) {
        Logger.log("notifyTopicUpdated: TopicUpdated")
        // deleteArticles calls this once per distinct affected topic.
        launchNotification(
            ArticleEvent.TopicState.Success(
                topicKey = topicKey,
                isLoading = false,
            ),
        )
    }
}
