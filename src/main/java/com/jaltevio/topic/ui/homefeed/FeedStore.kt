/*
 * Declares the home feed's MVIKotlin store. The view sends Intent values through accept, renders
 * State and collects Label values as one-off replies such as navigation or sign-in. start and
 * destroy sit beside the Store contract, which already has its own dispose, so whoever holds a
 * FeedStore calls them itself.
 */
package com.jaltevio.topic.ui.homefeed

import app.newsfeed.HomeFeedItem
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * The home feed store. Besides the store contract it forwards article bus events while started,
 * and destroy tears the store itself down.
 */
interface FeedStore : Store<FeedStore.Intent, FeedStore.State, FeedStore.Label> {

    fun start()

    fun destroy()

    sealed class Intent {
        /**
         * Click intents carry true when the article needs a subscription the user lacks.
         */
        data class TeaserClicked(val click: ArticleAction, val isSubscriptionRequired: Boolean) : Intent()
        data class SavedArticleClicked(val click: ArticleAction, val isSubscriptionRequired: Boolean) : Intent()
        data class TagClicked(val click: ArticleAction, val isSubscriptionRequired: Boolean) : Intent()
        data class CommentsClicked(val click: ArticleAction) : Intent()
        data class ContinueToTopic(val topicKey: String, val topicName: String, val position: Int) : Intent()
        // Carries only the topic key, unlike ContinueToTopic, which also has the name and
        // position.
        data class TrackHeaderDisplayed(val topicKey: String) : Intent()
        data class SubscriptionUpdated(val isSubscriptionActive: Boolean) : Intent()
        data object RemoveAds : Intent()
        // Data objects with no fields: each is one shared instance, compared by identity and
        // printed by its name.
        data object Pause : Intent()
        data object Resume : Intent()
        data object DestroyAds : Intent()
        data object Refresh : Intent()
        data object RefreshTopics : Intent()
    }

    /**
     * teaserItems is the whole feed as shown, adverts already in place; adTeaserItems keeps the
     * loaded adverts so a reload reuses them. Both stay null until the first load.
     */
    data class State(
        val isLoading: Boolean = true,
        val isSubscriptionActive: Boolean = false,
        val teaserItems: List<Teaser>? = null,
        val adTeaserItems: List<Teaser>? = null,
        val homeFeedItems: List<HomeFeedItem>? = null,
        val error: Throwable? = null,
    )

    /**
     * Labels are one-shot. A Store delivers each one only to the label observers subscribed at
     * that moment, and none is kept for a later subscriber.
     */
    sealed class Label {
        /**
         * Has the same three fields as Intent.ContinueToTopic, so they can be passed on unchanged.
         */
        data class TopicClicked(val topicKey: String, val topicName: String, val position: Int) : Label()
        data class SubscriptionRequired(val trigger: SubscriptionTrigger) : Label()
        data class OpenArticle(val articleAction: ArticleAction) : Label()
        data class OpenArticleComments(val articleAction: ArticleAction) : Label()
        data class TeaserChanged(val position: Int) : Label()
        data class SavedStateChanged(val isSaved: Boolean) : Label()
        data class SsoLogin(val eventOrigin: SsoEventOrigin) : Label()
        data class TagClicked(val topicKey: String, val tagName: String) : Label()
    }
}
