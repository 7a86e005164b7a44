/*
 * Declares the wrapper store's contract: the state it publishes, the intents it accepts and the
 * one-off labels it emits for the screen. The state carries both modes at once, a single articleUi
 * as well as a pager list with its position, and displayMode says which one applies. Labels cover
 * loading indicators, the leaderboard ad, errors, links, the user-name dialog and the scrim. The
 * view acts on each label once instead of keeping it as state.
 */
package com.jaltevio.article.ui.wrapper

import ads.AdView
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperIntent
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperLabel
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperState
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import errors.ArticleError

/** The article wrapper's store: one article, or a pager of a topic's articles. */
interface ArticleWrapperStore : Store<ArticleWrapperIntent, ArticleWrapperState, ArticleWrapperLabel> {

    /**
     * PAGER pages through a topic's articles; SINGLE shows one article.
     */
    enum class ArticleWrapperDisplayMode { PAGER, SINGLE }

    /**
     * The nullable fields hold nothing until they are known. WrapperMessage carries the article
     * and topic into the store once its delegates have loaded them.
     */
    data class ArticleWrapperState(
        val articleId: String?,
        val topicKey: String,
        val topicName: String,
        val currentPagerPosition: Int,
        val displayMode: ArticleWrapperDisplayMode,
        val canDoPagerScroll: Boolean,
        val articleUi: ArticleUi?,
        val articles: List<ArticleUi>?,
        val topic: Topic?,
    )

    sealed class ArticleWrapperIntent {
        data object RetryRequest : ArticleWrapperIntent()
        data class OpenAuthorsView(val authors: List<Author>) : ArticleWrapperIntent()
        /**
         * The position is the pager page the reader is on, and the store keeps it as
         * currentPagerPosition.
         */
        data class SetCurrentPagerPosition(val position: Int) : ArticleWrapperIntent()
        data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : ArticleWrapperIntent()
        data class ExternalDeepLinkClicked(val deepLinkUrl: String) : ArticleWrapperIntent()
        data object TrackPaywallDismissed : ArticleWrapperIntent()
        data object TrackPaywallSubscribePressed : ArticleWrapperIntent()
        /**
         * The count is nullable, so a shown paywall can be tracked without a count.
         */
        data class TrackPaywallDisplayed(val count: Int?) : ArticleWrapperIntent()
    }

    sealed class ArticleWrapperLabel {
        data object ShowArticleLoading : ArticleWrapperLabel()
        data object HideArticleLoading : ArticleWrapperLabel()
        data object ShowLoading : ArticleWrapperLabel()
        data object HideLoading : ArticleWrapperLabel()
        data object HidePaywall : ArticleWrapperLabel()
        data class ShowLeaderboardAd(val leaderboardAd: AdView) : ArticleWrapperLabel()
        data object HideLeaderboardAd : ArticleWrapperLabel()
        /**
         * ArticleError is passed whole, so the view chooses how to present each kind.
         */
        data class ShowError(val error: ArticleError) : ArticleWrapperLabel()
        data class OpenInternalLink(val articleUi: ArticleUi) : ArticleWrapperLabel()
        data class OpenExternalLink(val url: String) : ArticleWrapperLabel()
        data object OpenUserNameDialog : ArticleWrapperLabel()
        /**
         * The enabled flag decides whether the scrim turns on or off.
         */
        data class EnableScrim(val enabled: Boolean) : ArticleWrapperLabel()
    }
}
