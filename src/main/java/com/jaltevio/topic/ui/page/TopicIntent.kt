/*
 * Lists every input the topic page sends to TopicStore, which takes TopicIntent as its intent
 * type. Events with no data are data objects; the rest are data classes compared by value.
 */
package com.jaltevio.topic.ui.page

import app.topic.ui.ArticleAction

/**
 * What the topic page asks of its store. Click intents carry true in isSubscriptionRequired when
 * the article needs a subscription the user lacks.
 */
sealed class TopicIntent {
    /**
     * showLoading true only shows the spinner; false reloads the page from the store's state.
     */
    data class RefreshRequested(val showLoading: Boolean) : TopicIntent()
    data class ForceRefresh(val forceRefresh: Boolean) : TopicIntent()
    /**
     * The save button of a teaser was tapped.
     */
    data class ArticleClicked(val event: ArticleAction) : TopicIntent()
    /**
     * The comments of a teaser were tapped.
     */
    data class OptionSelected(val option: ArticleAction) : TopicIntent()
    /**
     * isSubscriptionRequired follows the rule stated on the class; ArticleClicked and
     * OptionSelected carry no such flag.
     */
    data class TeaserArticleClicked(val event: ArticleAction, val isSubscriptionRequired: Boolean) : TopicIntent()
    data class TeaserTagClicked(val event: ArticleAction, val isSubscriptionRequired: Boolean) : TopicIntent()
    data class SubscriptionChanged(val isSubscriptionActive: Boolean) : TopicIntent()
    /**
     * percentageViewed is an Int, so the sender passes a whole number.
     */
    data class ScrollDepthChanged(val percentageViewed: Int) : TopicIntent()
    data object RemoveAds : TopicIntent()
    data object Resume : TopicIntent()
    data object Pause : TopicIntent()
    data object Destroy : TopicIntent()
}
