/*
 * Turns an article id into a request URL and fetches it through ArticleRequest, either handing
 * back the result from getArticle or publishing it on ArticleEventBus from requestArticle.
 * getArticle fails with a NullPointerException when the config has no article API URL; otherwise
 * it builds the URL from that base, the app config id and the article id. requestArticle runs
 * getArticle on ioContext and waits for it to finish. It then sends a content or error event from
 * a new main-dispatcher coroutine that it does not wait for.
 */
package com.jaltevio.data.news.remote.request

import android.annotation.SuppressLint
import app.config.AppConfigDataSource
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.newsfeed.ArticleRequestResult
import result.Failure
import result.Result
import result.Success
import article.util.ApiUrlBuilder

interface ArticleRequestManager {

    suspend fun getArticle(
        articleId: String,
    ): Result<ArticleRequestResult, Throwable>

    suspend fun requestArticle(
        articleId: String
    )

    class Impl constructor(
        private val articleRequest: ArticleRequest,
        private val ioContext: CoroutineDispatcher,
        private val appConfigDataSource: AppConfigDataSource
    ) : ArticleRequestManager {

        // A null app config id is passed on as an empty string rather than failing the request.
        private fun buildArticleUrl(
            articleApiUrl: String,
            articleId: String
        ): String = ApiUrlBuilder.buildArticleUrl(articleApiUrl, appConfigDataSource.appConfigId().orEmpty(), articleId)

        internal fun onErrorResponse(
            articleId: String,
            throwable: Throwable,
        ) {
            // Each call creates a new scope without keeping its job, so the send is not cancelled
            // with the caller.
            CoroutineScope(Dispatchers.Main).launch {
                ArticleEventBus.send(
                    ArticleEvent.ArticleRequestErrorEvent(articleId, throwable)
                )
            }
        }

        internal fun onResponse(result: ArticleRequestResult) {
            CoroutineScope(Dispatchers.Main).launch {
                ArticleEventBus.send(
                    ArticleEvent.ArticleRequestContentEvent(result)
                )
            }
        }

        @Suppress("TooGenericExceptionCaught")
        override suspend fun getArticle(
            articleId: String
        ): Result<ArticleRequestResult, Throwable> {
            val articleApiUrl = appConfigDataSource.articleApiUrl()
                ?: return Failure(NullPointerException("Article API url is null"))
            val articleURL = buildArticleUrl(articleApiUrl, articleId)
            return articleRequest.execute(articleURL, articleId)
        }

        @SuppressLint("CheckResult")
        override suspend fun requestArticle(articleId: String) {
            // coroutineScope suspends until the launched fetch completes, so the request's
            // lifetime stays inside the caller's coroutine.
            coroutineScope {
                launch(ioContext) {
                    when (val result = getArticle(articleId)) {
                        is Success -> {
                            onResponse(result.value)
                        }

                        is Failure -> {
                            // Error events carry the article id because a failure has no
                            // ArticleRequestResult to identify which request failed.
                            onErrorResponse(articleId, result.error)
                        }
                    }
                }
            }
        }
    }
}
