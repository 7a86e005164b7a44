package com.jaltevio.article.ui.wrapper

import kotlinx.coroutines.CoroutineScope
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author

/**
 * Contract for the article wrapper screen's side effects; every result reaches the UI through the
 * publish or dispatch callback passed in, never by return value.
 */
interface ArticleWrapper {
    /**
     * Publishes the scrim state to the UI - the scrim only appears on some themes
     */
    fun publishScrimState(
        publish: (ArticleWrapperEvent2) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        scope: CoroutineScope
    )

    /**
     * Sends the authors of the article to analytics
     */
    fun trackAuthors(authors: List<Author>)

    /**
     * Checks if the network is available, and if not, publishes an Offline error
     */
    fun checkNetwork(
        publish: (ArticleWrapperEvent2) -> Unit,
        articleUi: ArticleUi?,
        scope: CoroutineScope
    )

    /**
     * Dispatches the topic object for the UI from the cache, if available.
     */
    suspend fun fetchTopicObjectFromCache(
        dispatch: (WrapperMessage) -> Unit,
        topicKey: String
    )
}
