package com.jaltevio.mynews.ui.latestnews

import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import mvi.MviViewModel

/**
 * Binds MviViewModel to the nested action, state and effect types declared below.
 */
interface LatestNewsContract : MviViewModel<LatestNewsAction, LatestNewsState, LatestNewsEffect> {
    sealed class LatestNewsState {
        /**
         * These are body properties, so they are left out of equals, hashCode and toString of
         * every subtype. The subtypes are data objects, so lists set on one, such as Content, stay
         * on that single shared instance until they are overwritten.
         */
        var articles: List<Teaser> = emptyList()
        var featuredArticles: List<Teaser> = emptyList()

        data object Default : LatestNewsState()
        data object Init : LatestNewsState()
        data object Loading : LatestNewsState()
        data object Content : LatestNewsState()
        data object NoContent : LatestNewsState()
        data object MigratedUser : LatestNewsState()
        /**
         * Equality depends on the Throwable's equals, which Throwable inherits from Any, so two
         * Error states are equal only when they hold the same exception instance.
         */
        data class Error(val error: Throwable) : LatestNewsState()
    }

    sealed class LatestNewsAction {
        data object Init : LatestNewsAction()
        data object Destroy : LatestNewsAction()
        data object Pause : LatestNewsAction()
        data object Resume : LatestNewsAction()

        data object ShowContent : LatestNewsAction()
        data class Refresh(val analyticsEvent: Int) : LatestNewsAction()
        data object RefreshAfterSubscription : LatestNewsAction()

        data class OpenEdit(val analyticsEvent: Int) : LatestNewsAction()
        data class SavedArticleClicked(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data class TagClicked(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data class CommentsClicked(val teaserArticleClick: ArticleAction) : LatestNewsAction()
        data class TeaserClicked(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data object RemoveAdsClicked : LatestNewsAction()
    }

    sealed class LatestNewsEffect {
        data class CommentCountUpdated(val adapterPosition: Int, val commentCount: Int) : LatestNewsEffect()

        data class NotifyArticleUpdated(val originalPosition: Int) : LatestNewsEffect()

        data class OpenTag(val topicKey: String, val tagName: String) : LatestNewsEffect()
        data class OpenComments(val teaserArticleClick: ArticleAction) : LatestNewsEffect()
        data object OpenEdit : LatestNewsEffect()

        data class StartArticleDetail(
            val teaserArticleClick: ArticleAction,
            val isSubscriptionRequired: Boolean
        ) : LatestNewsEffect()

        data class ShowSavedArticleSnackbar(
            val showSavedArticle: Boolean
        ) : LatestNewsEffect()

        data class ShowLoginDialog(val eventOrigin: SsoEventOrigin) : LatestNewsEffect()
        data class OpenSubscription(val trigger: SubscriptionTrigger) : LatestNewsEffect()
    }

    fun reset()
}
