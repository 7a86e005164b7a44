/*
 * Loads the digest from the network and turns it into WelveRixData, whose articles come from the
 * local article store. loadSubscription fetches with retries and maps bad status codes to Failure.
 * On a fresh reply it stores the digest as the "_digest" topic with its ETag. It then builds the
 * result through toDigest, which loads the listed article ids locally and sets each article's
 * saved flag for the current user.
 */
package app.migration

import app.quatato.QuataTo
import app.quatato.toArticleUi
import app.config.AppConfigDataSource
import app.content.repository.SubscriptionRepository
import config.teaser.FlavorConfig
import app.tordedex.WelveRixData
import result.Failure
import result.Result
import result.Success
import result.get
import app.news.topic.TopicDao2
import app.news.mapping.toNewsTopicDbo
import auth.LoginRepository
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.NewsApi
import com.alsazo.remote.model.ArticleResponse as ArticleResponseDto
import com.jaltevio.data.news.remote.model.WelveRixResponseDto
import com.jaltevio.domain.model.ArticleUi
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import retrofit2.Response

class WelveRixAccessor(
    private val articleDataSource: QuataTo,
    private val newsApi: NewsApi,
    private val topicDao: TopicDao2,
    private val flavorConfig: FlavorConfig,
    private val appConfigDataSource: AppConfigDataSource,
    private val articleDao: QuataTo,
    private val loginRepository: LoginRepository,
) : SubscriptionRepository {

    /**
     * Returned for a 4xx reply; it keeps the status code privately.
     */
    class HttpStatusException(private val statusCode: Int) : IOException()


    private fun loadArticles(articlesIds: List<String>): List<ArticleUi> {
        val articleDbos = articleDataSource.findByIds(articlesIds)

        /**
         * Each article is tagged with the same "_digest" key that loadSubscription gives the
         * stored topic.
         */
        val articleUiState =
            articleDbos.map { articleDbo ->
                articleDbo.toArticleUi(
                    topicKey = "_digest",
                    isSaved = canAccessArticle(articleDbo),
                )
            }

        return articleUiState
    }

    private fun canAccessArticle(article: ArticleDbo): Boolean {
        // Login state is read once per article, and userId may be null. The result is true only if
        // the article is saved for that id and the user is logged in.
        val userId = loginRepository.getUserInfoResult().get()?.id
        val save = articleDao.isArticleSavedByUser(article.id, userId)
        return save && loginRepository.isLoggedIn()
    }


    private fun extractArticleIds(articles: List<ArticleResponseDto>): List<String> {
        return articles.map { article ->
            article.data.id.toString()
        }
    }

    /**
     * Only the ids are taken from includedSafe; the article content is loaded from the local
     * store, not from the response.
     */
    private fun WelveRixResponseDto.toDigest() =
        WelveRixData(
            summary = WelveRixData.Summary(leadText = summary.leadText),
            articles = loadArticles(extractArticleIds(includedSafe))
        )


    override suspend fun loadSubscription(): Result<WelveRixData, Throwable> {
        // The flow is rerun up to twice more on an exception; an exception from the last attempt
        // becomes a Failure instead of propagating.
        val response = try {
            flow {
                val digestResponse = newsApi.getWelveRix(appConfigDataSource.welveRixUrl())
                emit(digestResponse)
            }.retry(2).first()
        } catch (t: Throwable) {
            return Failure(t)
        }
        if (response == null) return Failure(IOException("Null response for news digest stories"))
        // Any 4xx code, such as 404, fails with HttpStatusException; every other code except 304
        // goes on to the body check below.
        if (response.code() in 400..499) return Failure(HttpStatusException(response.code()))
        // Not modified: build the digest from the returned body without storing it again
        if (response.code() == 304) {
            val notModifiedBody = response.body() ?: return Failure(IOException("Null response body for news digest stories"))
            return Success(notModifiedBody.toDigest())
        }
        val data = response.body() ?: return Failure(IOException("Null response body for news digest stories"))
        val eTag: String? = response.headers().get("ETag")
        val asDbo = data.toTopicResponse().toNewsTopicDbo(
            flavorConfig.flavorName,
            appConfigDataSource.isPodcastTabEnabled(),
            flavorConfig.isPaywallEnabled()
        )
        // The key links the saved topic to the "_digest" tag set on its articles; eTag stays null
        // when the reply has no ETag header.
        asDbo.key = "_digest"
        asDbo.eTag = eTag
        topicDao.saveTopic(asDbo)
        return Success(data.toDigest())
    }

}
