/*
 * Defines the closed set of events a topic page can emit: lifecycle changes, refresh requests,
 * article clicks and viewing progress.
 */
package com.jaltevio.topic.ui.page

import app.topic.ui.ArticleAction

sealed class PageEvent {
    data object Resume : PageEvent()
    data object Pause : PageEvent()
    data class Refresh(val force: Boolean) : PageEvent()
    /**
     * The four click events share the ArticleAction payload, so only the subtype tells which
     * element was clicked.
     */
    data class TeaserClicked(val teaserArticleClick: ArticleAction) : PageEvent()
    data class SavedArticleClicked(val teaserArticleClick: ArticleAction) : PageEvent()
    data class CommentsClicked(val teaserArticleClick: ArticleAction) : PageEvent()
    data class TagClicked(val teaserArticleClick: ArticleAction) : PageEvent()
    data class PercentageViewed(val percentage: Int) : PageEvent()
    data object RemoveAdsClicked : PageEvent()
}
