/*
 * Declares the topic page's MVIKotlin store. TopicIntent values go in through accept, PageState is
 * what the page renders, and PageSideEffect values are one-shot labels for navigation, the spinner
 * and row refreshes. listenToTopicUpdateEvents is extra to the Store contract, so its holder has
 * to call it.
 */
package com.jaltevio.topic.ui.page

import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * The store of one topic page. Besides the store contract it can follow the article bus for
 * this topic's loading and subscription changes.
 */
interface TopicStore : Store<TopicIntent, TopicStore.PageState, TopicStore.PageSideEffect> {

    fun listenToTopicUpdateEvents()

    /**
     * teaserItems is the page as shown, adverts in place; adTeaserItems keeps the loaded adverts.
     * Both stay null until the first load.
     */
    data class PageState(
        val topicKey: String,
        val isSubscriptionRequired: Boolean,
        val isSubscriptionActive: Boolean,
        val isLoading: Boolean = true,
        val teaserItems: List<Teaser>? = null,
        val adTeaserItems: List<Teaser>? = null,
        val currentTopic: Topic? = null,
        val error: Throwable? = null,
    )

    /**
     * Several side effects name adapter rows by position: RefreshItem and CommentsCountChanged
     * each target one row, while RefreshAll targets every row.
     */
    sealed class PageSideEffect {
        data class OpenArticle(val articleAction: ArticleAction) : PageSideEffect()
        // Unlike OpenArticle and OpenArticleUi, this one carries a row position and an ArticleUi
        // instead of an ArticleAction.
        data class OpenArticleSavePosition(val position: Int, val articleUi: ArticleUi) : PageSideEffect()
        data class OpenArticleUi(val articleAction: ArticleAction) : PageSideEffect()
        data class OpenTag(val topicKey: String, val tagName: String) : PageSideEffect()
        data class OpenPuzzle(val puzzleUrl: String, val puzzleName: String) : PageSideEffect()
        data class OpenSubscription(val trigger: SubscriptionTrigger) : PageSideEffect()
        data class SignIn(val eventOrigin: SsoEventOrigin) : PageSideEffect()
        data class LoadingSpinner(val show: Boolean) : PageSideEffect()
        data class SavedChanged(val isSaved: Boolean) : PageSideEffect()
        data class RefreshItem(val position: Int) : PageSideEffect()
        data class CommentsCountChanged(val adapterPosition: Int, val commentsCount: Int) : PageSideEffect()
        data object RefreshAll : PageSideEffect()
    }
}
