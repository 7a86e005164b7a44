/*
 * Defines the closed set of inputs for the latest-news screen: lifecycle signals and content
 * display as singletons, refresh and edit requests carrying an integer analytics value, and
 * article interactions that each wrap an ArticleAction.
 */
package com.jaltevio.mynews.ui.latestnews

import app.topic.ui.ArticleAction

sealed class LatestNewsEvent {
    data object Init : LatestNewsEvent()
    data object Resume : LatestNewsEvent()
    data object Pause : LatestNewsEvent()
    data object Destroy : LatestNewsEvent()
    data object ShowContent : LatestNewsEvent()
    /**
     * As data classes, two Refresh events are equal when their analyticsEvent values match.
     */
    data class Refresh(val analyticsEvent: Int) : LatestNewsEvent()
    data class OpenEdit(val analyticsEvent: Int) : LatestNewsEvent()
    data class TeaserClicked(val teaserArticleClick: ArticleAction) : LatestNewsEvent()
    data class SavedArticleClicked(val teaserArticleClick: ArticleAction) : LatestNewsEvent()
    data class CommentsClicked(val teaserArticleClick: ArticleAction) : LatestNewsEvent()
    data class TagClicked(val teaserArticleClick: ArticleAction) : LatestNewsEvent()
    data object RemoveAdsClicked : LatestNewsEvent()
}
