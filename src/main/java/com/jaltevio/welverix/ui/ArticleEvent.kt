package com.jaltevio.welverix.ui

import com.jaltevio.domain.model.ArticleUi

/**
 * Represents an event triggered from the news digest list.
 */
internal sealed class ArticleEvent {
    data object RefreshData : ArticleEvent()

    data class ArticleClicked(val position: Int) : ArticleEvent()

    /**
     * @param articleUi the article whose saved state was toggled.
     * @param position index of the item in the list.
     */
    data class SavedArticleClicked(val articleUi: ArticleUi, val position: Int) : ArticleEvent()

    /**
     * Carries the whole article, not a position.
     */
    data class TagClicked(val articleUi: ArticleUi) : ArticleEvent()

    data class CommentClicked(val position: Int) : ArticleEvent()
}
