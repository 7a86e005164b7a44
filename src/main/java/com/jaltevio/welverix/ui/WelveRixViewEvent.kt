/*
 * Events the list screen sends. Most item events carry only the item's index, tag taps carry the
 * ArticleUi itself, saved taps carry both, and RefreshData carries nothing and is a single shared
 * object.
 */
package com.jaltevio.welverix.ui

import com.jaltevio.domain.model.ArticleUi

/**
 * Represents an event triggered from the news digest list.
 */
sealed class WelveRixViewEvent {
    data object RefreshData : WelveRixViewEvent()

    data class ArticleClicked(val position: Int) : WelveRixViewEvent()

    /**
     * @param articleUi the article whose saved state was toggled.
     * @param position index of the item in the list.
     */
    data class SavedArticleClicked(val articleUi: ArticleUi, val position: Int) : WelveRixViewEvent()

    /**
     * Carries the whole article, not a position.
     */
    data class TagClicked(val articleUi: ArticleUi) : WelveRixViewEvent()

    data class CommentClicked(val position: Int) : WelveRixViewEvent()
}
