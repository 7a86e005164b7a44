/*
 * Defines the MVI contract for an article detail screen: a sealed set of events the view sends in,
 * one immutable state snapshot, and a sealed set of one-shot effects for navigation, dialogs, ads
 * and sharing. The interface fixes these three nested types as MviViewModel's type arguments and
 * adds one extra method that implementations must provide.
 */
package com.jaltevio.article.ui.detail

import android.content.Intent
import android.view.View
import app.newsfeed.ArticleElementType
import app.quota.Quota
import app.state.RequestState
import ads.AdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import mvi.MviViewModel

/**
 * The order of the type arguments decides which nested type fills which role: events first, then
 * state, then effects.
 */
interface ArticleDetailViewModel2 :
    MviViewModel<
        ArticleDetailViewModel2.ArticleDetailEvent,
        ArticleDetailViewModel2.ArticleDetailState,
        ArticleDetailViewModel2.ArticleDetailEffect,
    > {
    fun listenToRemoteContentProcessor()

    /**
     * Because the class is sealed, a `when` expression over an event must cover every subclass or
     * have an else branch, so adding an event breaks non-exhaustive handlers at compile time.
     */
    sealed class ArticleDetailEvent {
        data class AuthorsBlockClicked(val authors: List<Author>) : ArticleDetailEvent()
        data class ContentJobProcessDone(val articleId: String, val isParsingError: Boolean) :
            ArticleDetailEvent()

        object Retry : ArticleDetailEvent()
        object BackPressed : ArticleDetailEvent()
        data class GalleryClicked(val articleLightContent: Content?) : ArticleDetailEvent()
        data class JwVideoClicked(val articleLightContent: Content?) : ArticleDetailEvent()
        object Refresh : ArticleDetailEvent()

        // The View is private but still a primary-constructor property, so it takes part in
        // equals, hashCode and the generated toString while staying unreadable to handlers outside
        // this class.
        data class LeadMediaTagClicked(private val view: View) : ArticleDetailEvent()
        data class LoadAds(val currentTopicAdId: String?) : ArticleDetailEvent()

        data class MoreTagsClicked(val tag: Tag) : ArticleDetailEvent()
        object Dismissed : ArticleDetailEvent()
        // percentageViewed is a plain Int, and nothing here limits it to the 0 to 100 range.
        data class Pause(val percentageViewed: Int, val isActivityResumed: Boolean) :
            ArticleDetailEvent()

        // This event carries the same pair of article id and RequestState as the
        // RefreshWhenTextToSpeechEvent effect.
        data class RefreshAfterRequestTextToSpeech(
            val articleId: String,
            val textToSpeechState: RequestState,
        ) : ArticleDetailEvent()

        object Shown : ArticleDetailEvent()
        object Closed : ArticleDetailEvent()
        data class Resume(val displayBlurredBackground: Boolean, val isWelveRixArticle: Boolean) :
            ArticleDetailEvent()

        object Started : ArticleDetailEvent()
        data class ShareContentClicked(
            val shareArticleTitleString: String,
            val shareIdTypeString: String,
        ) : ArticleDetailEvent()

        data class SubscriptionTriggerClicked(val trigger: SubscriptionTrigger) :
            ArticleDetailEvent()

        data class YouTubeClicked(val articleLightContent: Content?) : ArticleDetailEvent()
    }

    /**
     * Object effects such as Idle, Back and Reset are singletons, so any two of them compare
     * equal. Data-class effects compare by their fields, so two OpenTag values with the same
     * topicKey and activityTitle are equal.
     */
    sealed class ArticleDetailEffect {
        object Idle : ArticleDetailEffect()
        data class DisplayBlurredBackground(val imageUrl: String) : ArticleDetailEffect()
        /**
         * adContentType is a raw Int, and its meaning isn't defined in this contract.
         */
        data class OnAdLoaded(val adView: AdView, val adContentType: Int) : ArticleDetailEffect()
        data class OnArticleSelectedNotifyActivity(val articleUi: ArticleUi) : ArticleDetailEffect()
        data class OpenAuthorProfileView(val authors: List<Author>) : ArticleDetailEffect()
        data class OpenComments(val articleUi: ArticleUi) : ArticleDetailEffect()
        data class OpenGallery(val content: Content?) : ArticleDetailEffect()
        data class OpenLoginDialog(val origin: SsoEventOrigin) : ArticleDetailEffect()
        data class OpenSubscriptionDialog(val trigger: SubscriptionTrigger) : ArticleDetailEffect()
        data class OpenTag(
            val topicKey: String,
            val activityTitle: String,
        ) : ArticleDetailEffect()

        data class OpenVideo(
            val articleUi: ArticleUi,
            val contentType: ArticleElementType,
            val content: Content,
        ) : ArticleDetailEffect()

        object ClearDialog : ArticleDetailEffect()
        data class RefreshWhenTextToSpeechEvent(
            val articleId: String,
            val state: RequestState,
        ) : ArticleDetailEffect()

        data class RequestTextToSpeech(
            val articleId: String,
            val articleTitle: String,
        ) : ArticleDetailEffect()

        object Back : ArticleDetailEffect()
        object Finished : ArticleDetailEffect()
        data class ShareArticle(val intent: Intent) : ArticleDetailEffect()
        data class ShowAuthorFeatureDiscovery(val articleUi: ArticleUi) : ArticleDetailEffect()
        /**
         * count is nullable, so a handler must allow for a paywall that has no count.
         */
        data class ShowPaywall(
            val state: Quota,
            val count: Int?,
        ) : ArticleDetailEffect()

        object Reset : ArticleDetailEffect()
    }

    /**
     * Only articleUi and topicKey are required. A freshly built state means content not loaded, no
     * paywall, not locked and no web view, and contentList is null, which is distinct from an
     * empty list.
     */
    data class ArticleDetailState(
        val articleUi: ArticleUi,
        val topicKey: String,
        val hasActivePaywall: Boolean = false,
        val isContentLoaded: Boolean = false,
        val contentList: List<Content>? = null,
        val isArticleLocked: Boolean = false,
        val shouldShowWebView: Boolean = false,
    ) {
        /**
         * This lists the same fields as the generated toString but labels them "State" rather than
         * "ArticleDetailState", so any new field must be added here by hand to appear in logs.
         */
        override fun toString(): String {
            return "State(articleUi=$articleUi, topicKey=$topicKey, hasActivePaywall=$hasActivePaywall, isContentLoaded=$isContentLoaded, contentList=$contentList, isArticleLocked=$isArticleLocked, shouldShowWebView=$shouldShowWebView)"
        }
    }
}
