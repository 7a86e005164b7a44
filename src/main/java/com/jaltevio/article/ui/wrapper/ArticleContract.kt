/*
 * Defines the contract for an article view model by binding MviViewModel to three nested types:
 * ArticleEvent for input, State for the current screen data, and ArticleEffect for output. The
 * sealed event and effect classes fix the set of cases, so a `when` over either can list them
 * exhaustively.
 */
package com.jaltevio.article.ui.wrapper

import errors.ArticleError
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import ads.AdView
import mvi.MviViewModel

interface ArticleContract :
    MviViewModel<ArticleContract.ArticleEvent, ArticleContract.State, ArticleContract.ArticleEffect> {

    enum class DisplayMode { PAGER, SINGLE }

    /**
     * The four nullable fields can each be unset in a valid state, so readers must handle null for
     * each of them.
     */
    data class State(
        val articleId: String?,
        val topicKey: String,
        val topicName: String,
        val currentPagerPosition: Int,
        val articles: List<ArticleUi>?,
        val isLoading: Boolean,
        val articleUi: ArticleUi?,
        val currentTopic: Topic?,
        val displayMode: DisplayMode,
    )

    sealed class ArticleEvent {
        data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleEvent()
        data class ArticleSelected(
            val articleUi: ArticleUi,
            val isDarkTheme: Boolean,
        ) : ArticleEvent()

        data class OpenAuthorsView(val authors: List<Author>) : ArticleEvent()
        data class ExternalDeepLinkClicked(
            val deepLinkUrl: String,
            val externalDomain: Boolean,
        ) : ArticleEvent()

        /**
         * Because count is nullable, this event can be sent without a count.
         */
        data class TrackPaywallDisplayed(val count: Int?) : ArticleEvent()
        data object TrackPaywallSubscribePressed : ArticleEvent()
        data object TrackPaywallDismissed : ArticleEvent()
        data object RetryRequest : ArticleEvent()
    }

    /**
     * The two show/hide loading pairs are separate cases, so the effects for each pair can be
     * emitted independently.
     */
    sealed class ArticleEffect {
        data object ShowArticleLoading : ArticleEffect()
        data object HideArticleLoading : ArticleEffect()
        data object ShowLoading : ArticleEffect()
        data object HideLoading : ArticleEffect()
        data object HidePaywall : ArticleEffect()
        data class ShowLeaderboardAd(val adView: AdView) : ArticleEffect()
        data object HideLeaderboardAd : ArticleEffect()
        data class ShowError(val error: ArticleError) : ArticleEffect()
        data class OpenInternalLink(val articleUi: ArticleUi) : ArticleEffect()
        data class OpenExternalLink(val deepLinkUrl: String) : ArticleEffect()
        data object OpenUserNameDialog : ArticleEffect()
        /**
         * A single case carries the flag, so the same effect both turns the scrim on and turns it
         * off.
         */
        data class EnableScrim(val enable: Boolean) : ArticleEffect()
    }
}
