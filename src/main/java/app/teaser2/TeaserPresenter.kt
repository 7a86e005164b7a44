/*
 * Keeps the article last passed to render and pushes both the mapped model and the comment state
 * to the view. refreshCommentCount re-sends the stored article's count and does nothing before the
 * first render.
 */
package app.teaser2

import com.jaltevio.domain.model.ArticleUi

class TeaserPresenter(
    private val view: TeaserView,
    private val articleModelMapper: ArticleModelMapper,
    private val isCommentingEnabled: Boolean
) {
    private var currentArticle: ArticleUi? = null

    private fun applyCommentCount(articleUi: ArticleUi) {
        renderCommentCount(articleUi.commentsCount)
    }

    private fun renderCommentCount(count: Int) {
        // Writes the count back into the stored article, then computes comment permission from
        // that same stored article.
        currentArticle?.commentsCount = count
        view.setCommentState(canComment(currentArticle), count)
    }

    fun render(articleUi: ArticleUi) {
        currentArticle = articleUi
        view.render(articleModelMapper.map(articleUi))
        applyCommentCount(articleUi)
    }

    fun tagFor(articleUi: ArticleUi): TeaserView.TeaserArticleModel.TeaserBody.TeaserTag =
        articleModelMapper.mapTag(articleUi)

    /**
     * A null article, or one whose commentsEnabled is false, always returns false.
     */
    fun canComment(articleUi: ArticleUi?): Boolean =
        isCommentingEnabled && articleUi?.commentsEnabled == true

    fun refreshCommentCount() {
        currentArticle?.also(::applyCommentCount)
    }
}
