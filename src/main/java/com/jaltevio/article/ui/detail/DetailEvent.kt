/*
 * Defines the closed set of events for an article detail screen, each one a singleton object when
 * it has no data or a data class carrying its payload. Because the class is sealed, a Kotlin
 * `when` over DetailEvent can be exhaustive without an else branch.
 */
package com.jaltevio.article.ui.detail

import android.view.View
import app.state.RequestState
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class DetailEvent {
    data object Destroy : DetailEvent()
    data object RefreshArticle : DetailEvent()
    data class SubscriptionTriggerClicked(val trigger: SubscriptionTrigger) : DetailEvent()
    /**
     * Holds the Android View itself rather than an id, so whoever keeps this event also keeps the
     * view alive.
     */
    data class LeadMediaTagClicked(val view: View) : DetailEvent()
    data object LeadMediaClicked : DetailEvent()
    /**
     * The content is nullable here, as it is in the two events below, so receivers must handle
     * null.
     */
    data class YouTubeClicked(val articleLightContent: Content?) : DetailEvent()
    data class JwVideoClicked(val articleLightContent: Content?) : DetailEvent()
    data class GalleryClicked(val articleLightContent: Content?) : DetailEvent()
    data class MoreTagsClicked(val tag: Tag) : DetailEvent()
    data class ShareContentClicked(val shareArticleTitleString: String, val shareIdTypeString: String) : DetailEvent()
    data object SavedArticleClicked : DetailEvent()
    data object RequestTextToSpeech : DetailEvent()
    data class Resume(val displayBlurredBackground: Boolean, val isWelveRixArticle: Boolean) : DetailEvent()
    data class RefreshWhenRequestTextToSpeechEvent(
        val articleId: String,
        val textToSpeechState: RequestState
    ) : DetailEvent()

    /**
     * The percentage is a plain Int with no range check in this class.
     */
    data class Pause(val percentage: Int, val isActivityResumed: Boolean) : DetailEvent()
    data class AuthorsBlockClicked(val authors: List<Author>) : DetailEvent()
    data class LoadAds(val currentTopicAdId: String?) : DetailEvent()
    data object FetchTaboolaRecommendations : DetailEvent()
    data object OpenCommentsClicked : DetailEvent()
}
