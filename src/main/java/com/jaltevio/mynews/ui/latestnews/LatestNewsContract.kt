/*
 * Declares the latest-news screen's contract as an MVIKotlin Store. Callers send LatestNewsAction
 * values in, observe LatestNewsState values, and receive LatestNewsEffect values as one-time
 * events for navigation, dialogs, snackbars and list updates. Several actions carry the same
 * payload as the effect they relate to, and implementors also supply reset alongside the Store
 * methods.
 */
package com.jaltevio.mynews.ui.latestnews

import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.arkivanov.mvikotlin.core.store.Store

/**
 * Binds Store to the nested action, state and effect types declared below.
 */
interface LatestNewsContract : Store<LatestNewsContract.LatestNewsAction, LatestNewsContract.LatestNewsState, LatestNewsContract.LatestNewsEffect> {
    /**
     * The two lists are mutable vars on the sealed base, so every state subtype carries them. Each
     * data object is a single shared instance, so lists assigned on one stay on it for every later
     * use of that object.
     */
    sealed class LatestNewsState {
        var articles: List<Teaser> = emptyList()
        var featuredArticles: List<Teaser> = emptyList()

        data object DefaultState : LatestNewsState()
        data object InitState : LatestNewsState()
        data object LoadingState : LatestNewsState()
        data object ContentState : LatestNewsState()
        data object NoContentState : LatestNewsState()
        data object MigratedUserState : LatestNewsState()
        /**
         * This is the only state that is a data class, so each error yields a new instance whose
         * equality depends on the throwable.
         */
        data class ErrorState(val error: Throwable) : LatestNewsState()
    }

    sealed class LatestNewsAction {
        data object InitAction : LatestNewsAction()
        data object DestroyAction : LatestNewsAction()
        data object PauseAction : LatestNewsAction()
        data object ResumeAction : LatestNewsAction()

        data object ShowContentAction : LatestNewsAction()
        /**
         * analyticsEvent is a plain Int whose meaning is not fixed here; implementors decide how
         * to map it.
         */
        data class RefreshAction(val analyticsEvent: Int) : LatestNewsAction()
        data object RefreshAfterSubscriptionAction : LatestNewsAction()

        data class OpenEditAction(val analyticsEvent: Int) : LatestNewsAction()
        /**
         * Click actions pair the ArticleAction with isSubscriptionRequired, and
         * StartArticleDetailEffect carries the same pair back out.
         */
        data class SavedArticleClickedAction(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data class TagClickedAction(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data class CommentsClickedAction(val teaserArticleClick: ArticleAction) : LatestNewsAction()
        data class TeaserClickedAction(val teaserArticleClick: ArticleAction, val isSubscriptionRequired: Boolean) :
            LatestNewsAction()

        data object RemoveAdsClickedAction : LatestNewsAction()
    }

    sealed class LatestNewsEffect {
        /**
         * Targets one list row by its adapter position and gives that row's new comment count.
         */
        data class CommentCountUpdatedEffect(val adapterPosition: Int, val commentCount: Int) : LatestNewsEffect()

        data class NotifyArticleUpdatedEffect(val originalPosition: Int) : LatestNewsEffect()

        data class OpenTagEffect(val topicKey: String, val tagName: String) : LatestNewsEffect()
        data class OpenCommentsEffect(val teaserArticleClick: ArticleAction) : LatestNewsEffect()
        data object OpenEditEffect : LatestNewsEffect()

        data class StartArticleDetailEffect(
            val teaserArticleClick: ArticleAction,
            val isSubscriptionRequired: Boolean
        ) : LatestNewsEffect()

        data class ShowSavedArticleSnackbarEffect(
            val showSavedArticle: Boolean
        ) : LatestNewsEffect()

        data class ShowLoginDialogEffect(val eventOrigin: SsoEventOrigin) : LatestNewsEffect()
        data class OpenSubscriptionEffect(val trigger: SubscriptionTrigger) : LatestNewsEffect()
    }

    fun reset()
}
