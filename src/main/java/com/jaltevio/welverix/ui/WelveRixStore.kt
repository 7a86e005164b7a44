/*
 * Defines the contract of an MVIKotlin store for an article list screen. Intents carry user
 * actions, mostly as list positions. State says whether the screen is loading, empty, failed or
 * showing items. Labels are one-off events such as navigation, a login dialog, a snackbar or a
 * single-item update. WelveRixStoreProvider builds the concrete store.
 */
package com.jaltevio.welverix.ui

import app.articlelist.ListItem
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi

interface WelveRixStore : Store<WelveRixStore.WelveRixIntent, WelveRixStore.WelveRixState, WelveRixStore.WelveRixLabel> {

    /**
     * ArticleClicked and CommentClicked carry only a position, while SavedArticleClicked also
     * carries the ArticleUi and TagClicked carries only the ArticleUi.
     */
    sealed class WelveRixIntent {
        data object RefreshData : WelveRixIntent()
        data class ArticleClicked(val position: Int) : WelveRixIntent()
        data class SavedArticleClicked(val articleUi: ArticleUi, val position: Int) : WelveRixIntent()
        data class TagClicked(val articleUi: ArticleUi) : WelveRixIntent()
        data class CommentClicked(val position: Int) : WelveRixIntent()
    }

    sealed class WelveRixState {
        data object Loading : WelveRixState()
        data object Empty : WelveRixState()
        /**
         * Error and Loaded are plain classes, not data classes, so two instances are equal only
         * when they are the same object.
         */
        class Error(private val t: Throwable) : WelveRixState()
        class Loaded(val articles: List<ListItem>) : WelveRixState()
    }

    sealed class WelveRixLabel {
        data class OpenArticle(val position: Int) : WelveRixLabel()
        data object OpenLoginDialog : WelveRixLabel()
        data class NotifyItemUpdated(val position: Int) : WelveRixLabel()
        data class ShowArticleSavedSnackBar(val isArticleSaved: Boolean) : WelveRixLabel()
        data class OpenTag(val topicKey: String, val tagName: String) : WelveRixLabel()
        data class OpenCommentedArticle(val position: Int) : WelveRixLabel()
        /**
         * Equality and hashing both use topicKey and activityTitle, so equal labels hash alike.
         * Both fields are lateinit, so calling equals, hashCode or toString before they are set
         * throws UninitializedPropertyAccessException.
         */
        class OpenTopic protected constructor() : WelveRixLabel() {
            lateinit var activityTitle: String
                private set
            lateinit var topicKey: String
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OpenTopic) return false
                if (topicKey != other.topicKey) return false
                if (activityTitle != other.activityTitle) return false
                return true
            }

            override fun hashCode(): Int = topicKey.hashCode() * 31 + activityTitle.hashCode()

            override fun toString(): String = "OpenTopic(topicKey=$topicKey, activityTitle=$activityTitle)"
        }
    }
}
