/*
 * Fetches the combined latest-news topic for a list of followed topics and stores it locally.
 * execute posts the topics' URLs as JSON and retries the network call. It turns 4xx, 304,
 * null-response and null-body outcomes into Result values. Otherwise it maps the body to a
 * database object saved under one fixed key, then enqueues one background content job per article
 * through the injected enqueueWork function.
 */
package com.jaltevio.data.news.remote.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.domain.model.Topic
import app.news.topic.TopicDao
import config.teaser.FlavorConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import app.news.mapping.toLatestNewsTopicDbo
import logging.Logger
import result.Failure
import result.Result
import result.Success
import app.config.AppConfigDataSource
import androidx.work.OneTimeWorkRequest
import article.ArticleTableId
import com.jaltevio.news.data.jobs.ArticleContentWorker
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.IOException

class LatestNewsRequest(
    private val remoteService: NewsApi,
    private val topicDao: TopicDao,
    private val flavorConfig: FlavorConfig,
    private val appConfigDataSource: AppConfigDataSource,
    private val enqueueWork: (OneTimeWorkRequest) -> Unit,
) {
    suspend fun execute(input: Input): Result<Unit, Throwable> {
        // retry(2) re-runs the flow after any thrown exception, so the call is tried at most three
        // times, and the last exception becomes a Failure.
        val response: Response<LatestTopicResponseDto>? = try {
            flow{
                emit(
                    remoteService.getLatestNews(
                        input.endpointUrl,
                        selectedTopicsToJson(input.selectedTopics)
                    )
                )
            }.retry(2).first()
        } catch (e: Throwable) {
            return Failure(e)
        }
        if (response != null) {
            val errorCode = response.code()
            if (errorCode in 400..499) {
                return Failure(
                    HttpClientError(
                        errorCode,
                        input.topicKey
                    )
                )
            }
            // This check must come before body(): Retrofit returns a null body for every non-2xx
            // code, so a 304 would otherwise end as a null-body Failure.
            if (errorCode == 304) {
                Logger.log(msg = "No updates (code 304) for topic: ${input.topicKey}")
                return Success(Unit)
            }
        } else {
            return Failure(
                IOException(
                    "Null response for: ${input.topicKey}"
                )
            )
        }
        // Server errors such as 500 are not caught above, so they arrive here with a null body and
        // end as this IOException.
        val topicResponse = response.body()
            ?: return Failure(IOException("Null response body for: ${input.topicKey}"))

        val dbo = topicResponse.toLatestNewsTopicDbo(
            flavorConfig.flavorName,
            appConfigDataSource.isPodcastTabEnabled(),
            flavorConfig.isPaywallEnabled()
        ).apply {
            // Every run stores under the same key, "latestNewsTopic", taken from Input.
            key = input.topicKey
        }
        topicDao.saveLatestTopic(dbo)
        // The followed topics' articles: their content is fetched and stored in the background.
        dbo.articles.forEach { article ->
            val tableId = ArticleTableId(article.id.toLongOrNull() ?: 0, input.topicKey)
            enqueueWork(ArticleContentWorker.createRequest(input.topicKey, article.id, tableId, addDelay = true))
        }
        return Success(Unit)
    }

    /**
     * Subclasses IOException without a message, so the code and topic key are the only data it
     * carries.
     */
    class HttpClientError(val code: Int, val topicKey: String) : IOException()

    /**
     * Builds {"urls":[...],"pageSize":100,"dateLimit":7} with one URL per topic in list order, and
     * an empty list sends "urls":[].
     */
    private fun selectedTopicsToJson(selectedTopics: List<Topic>): RequestBody {

        val topicUrlArray = JsonArray()
        for (topic in selectedTopics) {
            topicUrlArray.add(topic.url)
        }

        val postBody = JsonObject()
        postBody.add("urls", topicUrlArray)

        postBody.addProperty("pageSize", 100)
        postBody.addProperty("dateLimit", 7)

        return postBody.toString().toRequestBody(
            "application/json; charset=UTF-8".toMediaType()
        )
    }

    data class Input(
        val endpointUrl: String,
        val selectedTopics: List<Topic>,
    ) {
        /**
         * It is declared in the body, so it is the same for every Input and is left out of equals,
         * hashCode and toString.
         */
        val topicKey: String = "latestNewsTopic"
    }
}
