/*
 * Three subscription outcomes: a reset, bootstrap data with article, topic key and paywall flag,
 * and loaded contents with a lock flag.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

sealed class SubscriptionState {
    object Reset : SubscriptionState()
    data class BootstrapMessage(val articleUi: ArticleUi, val topicKey: String, val hasActivePaywall: Boolean) : SubscriptionState()
    data class ContentsResult(val contents: List<Content>, val isArticleLocked: Boolean) : SubscriptionState()
}
