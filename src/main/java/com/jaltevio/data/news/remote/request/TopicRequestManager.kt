/*
 * Loads topic data by emitting request inputs into a shared flow, which a coroutine started at
 * construction collects on the IO dispatcher. Each collected input runs the topic request. Its
 * start, success or failure is recorded in an in-memory status map and posted to the article event
 * bus from the main dispatcher. Latest news and premium tab requests do not go through the flow
 * and run directly in the caller's coroutine. Premium requests therefore skip the collector's URL
 * and already-loading checks.
 */
package com.jaltevio.data.news.remote.request

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.jaltevio.data.news.remote.request.TopicRequest.Input
import com.jaltevio.data.news.workmanager.CleanDbWorker
import com.jaltevio.domain.model.Topic
import app.config.AppConfigDataSource
import article.events.ArticleEvent
import article.events.ArticleEventBus
import app.config2.AppInfo
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import result.getError
import app.metrics.MetricsLogger
import app.work.PeriodicWorkEnqueuer

internal class TopicRequestManager(
    private val topicRequest: TopicRequest,
    private val latestNewsRequest: LatestNewsRequest,
    private val appConfigDataSource: AppConfigDataSource,
    private val tmJobManager: PeriodicWorkEnqueuer,
    private val appInfo: AppInfo,
    private val ioContext: CoroutineDispatcher,
) : TopicRequestManageable {

    /**
     * The default shared flow has no replay or buffer, and the collector handles each input before
     * taking the next. So emit waits until the previous request has finished and inputs are
     * processed one at a time.
     */
    private var requestInputFlow: MutableSharedFlow<TopicRequest.Input> = MutableSharedFlow()
    /**
     * Keyed by topic key. An entry is created on a topic's first request start and is never
     * removed here.
     */
    private val loadingStatusTracker = HashMap<String, TopicLoadingStatus>()

    init {
        initRequestsSubject()
    }

    @SuppressLint("CheckResult")
    private fun initRequestsSubject() {
        // The scope is not stored, so this class never cancels the collector.
        CoroutineScope(ioContext).launch {
            requestInputFlow.collect { input ->
                // Inputs without a URL and topics already being loaded are skipped
                if (input.hasValidUrl() && !isLoading(input.topicKey)) {
                    handleRequest(input)
                }
            }
        }
    }

    private fun notifyError(topicKey: String, throwable: Throwable) {
        // A connection error means only an unknown host or a socket timeout. Other IO failures
        // still post an error with both flags false.
        val isClientError = throwable is TopicRequest.HttpClientError
        val isConnectionError = throwable is UnknownHostException ||
                throwable is SocketTimeoutException
        Logger.info("notifyLoadingStarted: TopicUpdated Error")
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(
                ArticleEvent.TopicState.Error(topicKey, isClientError, isConnectionError),
            )
        }
    }

    /**
     * A null list API URL becomes an empty string.
     */
    private fun createLatestNewsInput(selectedTopics: List<Topic>): LatestNewsRequest.Input =
        LatestNewsRequest.Input(appConfigDataSource.listApiUrl().orEmpty(), selectedTopics)

    private fun createPremiumTopics(
        premiumItems: List<Pair<String, String>>,
    ): List<TopicRequest.Input> =
        premiumItems.map {
            // Premium inputs carry an empty eTag because the pairs supply no eTag.
            Input(
                url = it.first,
                topicKey = it.second,
                eTag = "",
            )
        }

    private fun notifyLoadingFinished(topicKey: String) {
        Logger.info("notifyLoadingStarted: TopicUpdated Success")
        CoroutineScope(Dispatchers.Main).launch {
            // The boolean is true when posted at request start and false here. The home feed
            // update follows the topic event in the same coroutine.
            ArticleEventBus.post(ArticleEvent.TopicState.Success(topicKey, false))
            ArticleEventBus.post(ArticleEvent.HomeFeedUpdateEvent)
        }
    }

    private fun notifyLoadingStarted(topicKey: String) {
        Logger.info("notifyLoadingStarted: TopicUpdated Success loading")
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(ArticleEvent.TopicState.Success(topicKey, true))
        }
    }

    private fun onErrorResponse(throwable: Throwable, topicKey: String) {
        Logger.error(throwable)
        updateLoadingStatusRequestError(topicKey)
        // Only IOExceptions reach the event bus. Other failures are logged and the loading flag is
        // cleared without an event.
        if (throwable is IOException) {
            notifyError(topicKey, throwable)
        }
    }

    private fun onRequestStart(topicKey: String) {
        updateLoadingStatusRequestStart(topicKey)
        notifyLoadingStarted(topicKey)
    }

    override fun onRequestSuccess(topicKey: String) {
        updateLoadingStatusRequestSuccess(topicKey)
        notifyLoadingFinished(topicKey)
    }

    private fun updateLoadingStatusRequestError(topicKey: String) {
        // If the key has no entry, nothing changes. handleRequest always starts with
        // onRequestStart, so the entry exists on that path.
        loadingStatusTracker[topicKey]?.isLoading = false
    }

    private fun updateLoadingStatusRequestStart(topicKey: String) {
        if (!loadingStatusTracker.containsKey(topicKey)) {
            loadingStatusTracker[topicKey] = TopicLoadingStatus()
        }
        // Both timestamps take the start time. While loading, and after an error, the last request
        // timestamp reports when the request began. After a success it reports when it finished.
        loadingStatusTracker[topicKey]?.apply {
            isLoading = true
            updateStartedTimestamp = System.currentTimeMillis()
            lastUpdateTimestamp = System.currentTimeMillis()
        }
    }

    private fun updateLoadingStatusRequestSuccess(topicKey: String) {
        val status = loadingStatusTracker[topicKey]
        if (appInfo.isDebug) {
            // In debug builds, the time elapsed since the request started is logged.
            MetricsLogger.logElapsed(status!!.updateStartedTimestamp, "TopicDataRequest finished: $topicKey")
        }
        status?.apply {
            isLoading = false
            lastUpdateTimestamp = System.currentTimeMillis()
        }
    }

    @VisibleForTesting
    fun createInput(topic: Topic): Input = Input(
        url = topic.getFormattedUrl(),
        topicKey = topic.key,
        eTag = topic.eTag ?: "",
    )

    private suspend fun handleLatestNewsRequest(input: LatestNewsRequest.Input) {
        try {
            // A request that fails comes back as a Failure, which is thrown into the catch below.
            latestNewsRequest.execute(input).getError()?.let { throw it }
            CoroutineScope(Dispatchers.Main).launch {
                ArticleEventBus.post(ArticleEvent.Result.Success)
            }
        } catch (throwable: Throwable) {
            CoroutineScope(Dispatchers.Main).launch {
                ArticleEventBus.post(ArticleEvent.Result.Error(throwable))
            }
        }
    }

    internal suspend fun handleRequest(input: Input) {
        onRequestStart(input.topicKey)
        try {
            topicRequest.execute(input).getError()?.let { throw it }
            // Reached only when execute returned no error.
            onRequestSuccess(input.topicKey)
        } catch (throwable: Throwable) {
            onErrorResponse(throwable, input.topicKey)
        }
    }

    private fun Topic.getFormattedUrl(): String {
        var endpoint = url

        if (url.isEmpty()) {
            return ""
        }

        // For example, a URL "a/feed" with count 5 becomes "a/feed?count=5". A count of zero or
        // below leaves the URL unchanged.
        if (count > 0) {
            endpoint = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("count", count.toString())
                .toString()
        }

        return endpoint
    }

    override fun isLoading(topicKey: String): Boolean =
        loadingStatusTracker.containsKey(topicKey) &&
                loadingStatusTracker[topicKey]?.isLoading ?: false

    override fun getTopicLastRequestTimestamp(topicKey: String): Long {
        val status = loadingStatusTracker[topicKey]
        // Returns -1 for a key that has never started a request.
        return status?.lastUpdateTimestamp ?: -1
    }

    private suspend fun requestDataFor(topic: Topic) {
        Logger.info("Requesting topic: ${topic.key}")
        val input = createInput(topic)
        requestInputFlow.emit(input)
    }

    override suspend fun requestDataFor(topics: List<Topic>) {
        // Topics are emitted in order, each waiting for the collector. The clean-up worker is
        // enqueued once per call, even for an empty list.
        topics.onEach { requestDataFor(it) }
        tmJobManager.enqueue(CleanDbWorker.buildPeriodicWorkRequest(), "CleanDbWorker")
    }

    override suspend fun requestDataForLatestNews(savedTopics: List<Topic>) {
        // Records no loading status. The outcome is posted only as a result success or error
        // event.
        handleLatestNewsRequest(createLatestNewsInput(savedTopics))
    }

    override suspend fun requestDataForPremiumTab(premiumItems: List<Pair<String, String>>) {
        // Requests run one after another in the caller's coroutine, so this call returns only
        // after every premium item has finished or failed.
        createPremiumTopics(premiumItems).onEach { handleRequest(it) }
    }
}
