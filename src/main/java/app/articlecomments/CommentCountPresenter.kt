/*
 * Drives a comment-count button for one article. Given an article, it either launches a coroutine
 * in the supplied scope that syncs the article with the comment repository and pushes the returned
 * count to the view, or, when comments are off, marks the view disabled in the article's link
 * color. Construction already shows a count of zero, onAttached starts a sync only if none was
 * launched yet, and clicks reach the relay as an open-comments event once one is set.
 */
package app.articlecomments

import app.article.style.ArticleStyleResolver
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import article.sitelookup.CommentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import result.Failure
import result.Success
import relay.EventRelay as Subject

class CommentCountPresenter(
    private val itemView: CommentCountView,
    private val commentsEnabled: Boolean,
    private val commentsRepository: CommentRepository,
    private val colorwayPainter: ArticleStyleResolver,
    private val lifecycleScope: CoroutineScope
) {

    /**
     * Must be set by bindArticle before getColorwayColor runs, or the lateinit access throws.
     */
    lateinit var articleUi: ArticleUi
    private var commentsJob: Job? = null
    private var clicksSubject: Subject<DetailEvent>? = null
    private var articleId: String? = null
    private var articleUrl: String? = null

    init {
        showCommentCount(0)
    }

    private fun getColorwayColor(): Int =
        colorwayPainter.getLinkColor(articleUi.articleStyle.orEmpty())

    /**
     * Only a Success updates the view; a Failure is logged and the count already shown stays.
     */
    private fun bindCommentsCount(articleId: String, articleUrl: String) {
        commentsJob = lifecycleScope.launch {
            val result = commentsRepository.syncArticle(articleId, articleUrl)
            if (result is Success) {
                showCommentCount(result.value)
            }
            if (result is Failure) {
                Logger.error(result.error)
            }
        }
    }

    private fun showCommentCount(counter: Int) {
        itemView.setCommentCount(counter)
    }

    fun bindArticle(articleUi: ArticleUi) {
        this.articleUi = articleUi
        if (commentsEnabled) {
            articleId = articleUi.id.also { articleId ->
                articleUrl = articleUi.url.also { articleUrl ->
                    bindCommentsCount(articleId.orEmpty(), articleUrl.orEmpty())
                }
            }
        } else {
            itemView.setCommentsDisabled(backgroundColor = getColorwayColor())
        }
    }

    fun emitClick() {
        clicksSubject?.onNext(DetailEvent.OpenCommentsClicked)
    }

    fun onAttached() {
        if (commentsJob == null && articleId != null && commentsEnabled) {
            bindCommentsCount(articleId!!, articleUrl!!)
        }
    }

    fun setClicksSubject(clicksSubject: Subject<DetailEvent>) {
        this.clicksSubject = clicksSubject
    }
}
