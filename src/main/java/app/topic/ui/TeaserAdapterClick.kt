/*
 * Click events from a teaser row, each carrying the clicked view and its position, which
 * ArticleAction.Factory.create maps one-to-one onto article actions.
 */
package app.topic.ui

import android.view.View

sealed class TeaserAdapterClick : TeaserAdapterItem() {

    data class Teaser(
        override val view: View,
        override val position: Int
    ) : TeaserAdapterClick()

    data class Comment(
        override val view: View,
        override val position: Int
    ) : TeaserAdapterClick()

    /**
     * Becomes ArticleAction.SavedArticle.
     */
    data class SaveArticle(
        override val view: View,
        override val position: Int
    ) : TeaserAdapterClick()

    data class Tag(
        override val view: View,
        override val position: Int
    ) : TeaserAdapterClick()
}
