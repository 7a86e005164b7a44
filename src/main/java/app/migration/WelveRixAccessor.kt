package app.migration

import app.quatato.QuataTo
import app.quatato.toArticleUi
import app.config.AppConfigDataSource
import app.content.repository.SubscriptionRepository
import config.teaser.FlavorConfig
import app.tordedex.WelveRixData
import app.result.Failure
import app.result.Result
import app.result.Success
import app.result.mapIt
import app.topic.TopicDao2
import auth.LoginRepository
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.ArticleResponseDto
import com.jaltevio.data.news.remote.model.WelveRixResponseDto
import com.jaltevio.data.news.remote.model.asDbo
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

    class HttpStatusException(private val statusCode: Int) : IOException()


    /**
     * Builds one ArticleUi per stored article found for the given ids. Any id with no stored
     * article is simply absent from the result.
     */
    private fun loadArticles(articlesIds: List<String>): List<ArticleUi> {
        val articleDbos = articleDataSource.findByIds(articlesIds)

        val articleUiState =
            articleDbos.map { articleDbo ->
                articleDbo.toArticleUi(
                    articleWrapSection = "_digest",
                    fullAccess = canAccessArticle(articleDbo),
                    displayAds = flavorConfig.isAdsEnabled()
                )
            }

        return articleUiState
    }

    /**
     * Full access needs both a saved article and a logged-in user. The saved lookup runs even when
     * the user id is null.
     */
    private fun canAccessArticle(article: ArticleDbo): Boolean {
        val userId = loginRepository.getUserInfo().mapIt()?.getUserId()
        val save = articleDao.isArticleSavedByUser(article.getId(), userId)
        return save && loginRepository.isLoggedIn()
    }


    /**
     * Turns each response article's numeric id into the string key used by findByIds.
     */
    private fun extractArticleIds(articles: List<ArticleResponseDto>): List<String> {
        return articles.map { article ->
            article.data.id.toString()
        }
    }

    private fun WelveRixResponseDto.toDigest() =
        WelveRixData(
            summary = WelveRixData.Summary(leadText = summary.leadText),
            articles = loadArticles(extractArticleIds(includedSafe))
        )


    /**
     * Fetches the digest with up to three attempts; any exception left after the retries becomes a
     * Failure instead of being thrown.
     */
    override suspend fun loadSubscription(): Result<WelveRixData> {
        val response = try {
            flow {
                val publication = flavorConfig.getPublication()
                val digestResponse = newsApi.getWelveRix(publication, appConfigDataSource.getWelveRixKey())
                emit(digestResponse)
            }.retry(2).first()
        } catch (t: Throwable) {
            return Failure(t)
        }
        if (response == null) return Failure(IOException("Null response for news digest stories"))
        // Client errors carry their status code in HttpStatusException; other non-2xx codes fall
        // through to the body check.
        if (response.code() in 400..499) return Failure(HttpStatusException(response.code()))
        // Not modified: build the digest from the returned body without storing it again
        if (response.code() == 304) {
            return Success(response.body()!!.toDigest())
        }
        val data = response.body() ?: return Failure(IOException("Null response body for news digest stories"))
        val eTag: String? = response.headers().get("ETag")
        val asDbo = data.asDbo(
            flavorConfig.getEdition(),
            appConfigDataSource.getPlatform(),
            flavorConfig.isAdsEnabled()
        )
        // The stored topic uses the same "_digest" section that loadArticles passes to each
        // article.
        asDbo.setSection("_digest")
        // A response without an ETag header stores null here.
        asDbo.setEtag(eTag)
        topicDao.saveTopic(asDbo)
        return Success(data.toDigest())
    }

}
