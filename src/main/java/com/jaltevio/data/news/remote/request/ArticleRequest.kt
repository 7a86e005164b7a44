/*
 * Fetches one article over the network, maps it to a database object, stores it locally and
 * returns a UI model paired with the requested id. The fetch runs inside a retried flow, so one
 * execute call can reach newsApi.getArticle up to three times, and any exception thrown along the
 * way becomes a Failure. The saved flag comes from isSaved, which reads the user's saved state
 * before saveArticle writes the fresh copy.
 */
package com.jaltevio.data.news.remote.request

import app.quatato.QuataTo
import app.quatato.toArticleUi
import auth.LoginRepository
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.NewsApi
import app.config.AppConfigDataSource
import config.teaser.FlavorConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import app.news.mapping.createArticleMapper
import app.newsfeed.ArticleRequestResult
import result.Failure
import result.Result
import result.Success
import result.getOrNull

class ArticleRequest constructor(
    private val newsApi: NewsApi,
    private val articleDao: QuataTo,
    private val loginRepository: LoginRepository,
    private val flavorConfig: FlavorConfig,
    private val appConfigDataSource: AppConfigDataSource
) {

    /**
     * Returns true only when the article is marked saved for the current user id and the user is
     * logged in; the saved lookup runs even when no current user is found, passing a null id.
     */
    private fun isSaved(article: ArticleDbo): Boolean {
        val userId = loginRepository.getCurrentUser().getOrNull()?.userId
        val isSaved = articleDao.isArticleSavedByUser(article.id, userId)
        return isSaved && loginRepository.isLoggedIn()
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun execute(url: String, requestedArticleId: String): Result<ArticleRequestResult, Throwable> {
        // fetch the article, retrying the request up to two more times on failure
        val result = try {
            val articleFlow = flow {
                emit(newsApi.getArticle(url))
            }.retry(2)
            Success(
                articleFlow.first()
            )
        } catch (e: Throwable) {
            Failure(e)
        }

        when (result) {
            is Success -> {
                // The mapper is built on each call from the flavor name, the podcast tab flag and
                // the paywall flag; a null mapping ends the call with a NullPointerException
                // Failure before anything is stored.
                val article = createArticleMapper(
                    flavorConfig.flavorName,
                    appConfigDataSource.isPodcastTabEnabled(),
                    flavorConfig.isPaywallEnabled()
                ).invoke(result.value) ?: return Failure(NullPointerException("Article Ui is null"))

                val articleUi = article.toArticleUi(
                    topicKey = "",
                    isSaved = isSaved(article)
                )
                // This runs after isSaved, so the returned flag reflects the saved state from
                // before this write.
                articleDao.saveArticle(article)
                return Success(
                    ArticleRequestResult(
                        requestedArticleId = requestedArticleId,
                        articleUi = articleUi
                    )
                )
            }

            is Failure -> {
                return result
            }
        }
    }
}
