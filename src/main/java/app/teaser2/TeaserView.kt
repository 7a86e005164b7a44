/*
 * Defines the contract between the presenter and a teaser UI. The presenter pushes a whole model
 * through render and later comment updates through setCommentState. The view exposes clicks on the
 * tag, comments and save controls as flows.
 */
package app.teaser2

import app.topic.ui.ArticleLabel
import app.topic.ui.FeedState
import kotlinx.coroutines.flow.Flow

interface TeaserView {

    fun render(teaserArticleModel: TeaserArticleModel)
    fun setCommentState(isCommentingEnabled: Boolean, commentCount: Int)

    val tagClicks: Flow<Unit>
    val commentsClicks: Flow<Unit>
    val savedArticleClicks: Flow<Unit>

    /**
     * The mapper fills this immutable model field by field, grouped by the area of the teaser each
     * value feeds.
     */
    class TeaserArticleModel(
        val top: TeaserTop,
        val body: TeaserBody,
        val bottom: TeaserBottom,
        val isRead: Boolean
    ) {
        class TeaserTop(
            val imageUrl: String,
            val authorImageUrl: String?,
            val subtype: ArticleLabel,
            val leadMediaType: FeedState
        )

        class TeaserBody(
            val headline: String,
            val leadText: String?,
            val tag: TeaserTag,
            val megaphone: String?,
            val articleStyle: String?,
            val teaserStyle: String?
        ) {
            class TeaserTag(val id: Int, val name: String) {
                // -1 marks the fallback tag used when the article has none
                val isTagged: Boolean get() = id != -1
            }
        }

        // The mapper sets commentCount to -1 and commentsEnabled to false when commenting is off
        // globally or for the article. savedArticlesEnabled is false for puzzles.
        class TeaserBottom(
            val timestamp: String,
            val commentsEnabled: Boolean,
            val commentCount: Int,
            val savedArticlesEnabled: Boolean,
            val isSaved: Boolean
        )
    }
}
