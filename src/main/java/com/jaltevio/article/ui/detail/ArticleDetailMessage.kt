/*
 * Results the detail executor passes to its reducer: the initial article and topic, loaded content
 * with its lock state, saved-article changes, a resume and a reset.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/** What the detail executor tells its reducer. */
sealed class ArticleDetailMessage {
    data class BootstrapMessage(val articleUi: ArticleUi, val topicKeyParam: String, val isSyncing: Boolean) : ArticleDetailMessage()
    /**
     * isArticleLocked defaults to false, so content loaded without it counts as unlocked.
     */
    data class LoadContentMessage(
        val content: List<Content>,
        val hasMultipleItems: Boolean,
        val isLoadedByRefresh: Boolean,
        val isArticleLocked: Boolean = false,
    ) : ArticleDetailMessage()
    data class SavedArticleIdsChanged(val articleId: String) : ArticleDetailMessage()
    data object AddSavedArticleMessage : ArticleDetailMessage()
    data object RemoveSavedArticleMessage : ArticleDetailMessage()
    data class ResumeMessage(val article: ArticleUi) : ArticleDetailMessage()
    data object Reset : ArticleDetailMessage()
}
