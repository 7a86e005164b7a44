/*
 * Defines the home feed's user and lifecycle events as one sealed set, so a Kotlin `when` over
 * them can be checked for exhaustiveness.
 */
package com.jaltevio.topic.ui.homefeed

import app.topic.ui.ArticleAction

sealed class HomeFeedAction {
    data class TeaserClicked(val teaserArticleClick: ArticleAction) : HomeFeedAction()
    data class TagClicked(val teaserArticleClick: ArticleAction) : HomeFeedAction()
    data class CommentsClicked(val teaserArticleClick: ArticleAction) : HomeFeedAction()
    data class SavedArticleClicked(val teaserArticleClick: ArticleAction) : HomeFeedAction()
    /**
     * Unlike the click actions above, this one carries topic key, name and position directly
     * rather than an ArticleAction.
     */
    data class ContinueToTopicClicked(val topicKey: String, val topicName: String, val position: Int) : HomeFeedAction()
    data class TrackHeaderDisplayed(val topicKey: String) : HomeFeedAction()
    /**
     * These carry no payload; as data objects they compare equal and print by name.
     */
    data object RemoveAdsClicked : HomeFeedAction()
    data object Refresh : HomeFeedAction()
    data object Pause : HomeFeedAction()
    data object Resume : HomeFeedAction()
}
