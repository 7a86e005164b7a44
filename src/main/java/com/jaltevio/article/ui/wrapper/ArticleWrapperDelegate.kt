/*
 * Declares the deep-link contract that ArticleWrapperDeepLinkDelegate implements.
 * ArticleWrapperDelegate2 implements ArticleWrapper with small helpers: the scrim decision, author
 * analytics, an offline warning and a cached topic lookup. Each helper reports through the publish
 * or dispatch callback it receives.
 */
package com.jaltevio.article.ui.wrapper

import analytics2.ArticleEvents as ArticleAnalytics
import app.content.repository.TopicRepository
import app.domain.check.Enabled
import app.newsfeed.ArticleRequestResult
import article.events.ArticleEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.FallbackTopics
import config.teaser.FlavorConfig
import errors.ArticleError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface ArticleWrapperDelegate {
	fun onArticleLoadedFromRemote(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (WrapperMessage) -> Unit,
		articleResult: ArticleRequestResult
	)

	fun onArticleRequestError(
		publish: (ArticleWrapperEvent2) -> Unit,
		event: ArticleEvent.ArticleRequestErrorEvent,
		scope: CoroutineScope
	)

	fun articleDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		dispatch: (WrapperMessage) -> Unit,
		deepLinkUrl: String,
		articleId: String,
		scope: CoroutineScope
	)

	fun externalDeepLinkClicked(
		publish: (ArticleWrapperEvent2) -> Unit,
		deepLinkUrl: String,
		articleId: String?,
		scope: CoroutineScope
	)

	fun setSelf(self: Boolean)
}

class ArticleWrapperDelegate2(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: Enabled,
    private val topicRepository: TopicRepository,
    private val flavorConfig: FlavorConfig,
    private val articleAnalyticsRepository: ArticleAnalytics
) : ArticleWrapper {

    /**
     * Always true in dark theme; in light theme it is true only when the article does not hide the
     * scrim, e.g. light theme with hidesScrimInLightTheme true gives false.
     */
    private fun shouldEnableScrim(articleUi: ArticleUi, isDarkTheme: Boolean): Boolean =
        isDarkTheme || !articleUi.hidesScrimInLightTheme()

    private fun sendAuthorsToAnalytics(authors: List<Author>) {
        // Names are joined with the default ", " separator; e.g. authors named A and B are sent as
        // "A, B".
        articleAnalyticsRepository.onAuthorIdsUpdated(authors.joinToString(transform = AuthorNameMapper))
    }

    override fun publishScrimState(
        publish: (ArticleWrapperEvent2) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        scope: CoroutineScope
    ) {
        publish(ArticleWrapperEvent2.EnableScrim(shouldEnableScrim(articleUi, isDarkTheme)))
    }

    override fun trackAuthors(authors: List<Author>) {
        sendAuthorsToAnalytics(authors)
    }

    override fun checkNetwork(
        publish: (ArticleWrapperEvent2) -> Unit,
        articleUi: ArticleUi?,
        scope: CoroutineScope
    ) {
        // Only the offline case publishes anything; when the network is enabled, no event is sent.
        if (!networkChecker.isEnabled()) {
            publish(ArticleWrapperEvent2.ShowError(ArticleError.Connection.Offline))
        }
    }

    override suspend fun fetchTopicObjectFromCache(
        dispatch: (WrapperMessage) -> Unit,
        topicKey: String
    ) {
        // Dispatches nothing for a null result or for the unknownTopic fallback, so neither
        // replaces the topic already set.
        topicRepository.getTopic(topicKey)?.let {
            if (it != FallbackTopics.unknownTopic) {
                dispatch(WrapperMessage.SetTopic(it))
            }
        }
    }

    /**
     * Stateless function object used as the joinToString transform.
     */
    private object AuthorNameMapper : (Author) -> CharSequence {
        override fun invoke(author: Author): CharSequence = author.authorName
    }

}
