/*
 * Fetches one topic with a conditional request and stores it. execute sends the given ETag and URL
 * and retries up to two more times on exceptions. It maps 4xx to HttpClientError and 304 to
 * success without any write. Otherwise it maps the body to a database object tagged with the topic
 * key and the response's ETag, then saves it.
 */
package com.jaltevio.data.news.remote.request

import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.TopicResponseDto
import app.news.topic.TopicDao
import config.teaser.FlavorConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import app.news.mapping.toNewsTopicDbo
import logging.Logger
import result.Failure
import result.Result
import result.Success
import app.config.AppConfigDataSource
import java.io.IOException

class TopicRequest(
    private val remoteService: NewsApi,
    private val topicDao: TopicDao,
    private val flavorConfig: FlavorConfig,
    private val appConfigDataSource: AppConfigDataSource
) {
    suspend fun execute(input: Input): Result<Unit, Throwable> {
        val response = try {
            flow {
                emit(
                    remoteService.getTopic(
                        input.eTag,
                        input.url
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
            // A 304 Not Modified answers the ETag that was sent, and it is handled before body()
            // because Retrofit leaves the body null for non-2xx codes.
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
        val topicResponse = response.body()
            ?: return Failure(IOException("Null response body for: ${input.topicKey}"))
        // This is null when the server sends no ETag header, and that null is then stored on the
        // topic.
        val responseETag = response.headers()["ETag"]

        val dbo = topicResponse.toNewsTopicDbo(
            flavorConfig.flavorName,
            appConfigDataSource.isPodcastTabEnabled(),
            flavorConfig.isPaywallEnabled()
        ).apply {
            key = input.topicKey
            eTag = responseETag
        }
        topicDao.saveTopic(dbo)
        return Success(Unit)

    }

    /**
     * It has the same shape as LatestNewsRequest.HttpClientError but is a separate type, so
     * catching one does not catch the other.
     */
    class HttpClientError(val code: Int, val topicKey: String) : IOException()

    data class Input(
        val url: String,
        val topicKey: String,
        val eTag: String
    ) {
        /**
         * Only the empty string fails, so a blank URL such as " " counts as valid.
         */
        fun hasValidUrl(): Boolean {
            if (url.isNotEmpty()) {
                return true
            }
            return false
        }
    }
}
