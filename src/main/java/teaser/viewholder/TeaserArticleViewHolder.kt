/*
 * Shows an article teaser row. A full bind hands the article to the presenter to render, and a
 * non-empty payload list only updates the comment state. Click flows from the whole row and from
 * parts of the article view are each throttled to one event per second. Each click becomes an
 * adapter click event that carries the row view and its current adapter position. Each time the
 * row is attached to a window, the presenter is asked to refresh the comment count.
 */
package teaser.viewholder

import android.os.Bundle
import android.view.View
import app.teaser2.TeaserPresenter
import app.teaser2.TeaserView
import app.topic.ui.Teaser
import app.topic.ui.TeaserAdapterClick
import app.topic.ui.TeaserSpecHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import belrabex.coroutines.throttleFirst

open class TeaserArticleViewHolder(
    view: View,
    open val presenter: TeaserPresenter
) : TeaserViewHolder(view) {

    companion object {}

    init {
        registerAttachListener(view)
    }

    /**
     * The cast runs on every access, so the item view must be a TeaserView or this throws.
     */
    protected val articleView get() = itemView as TeaserView

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        bindWithPayloads(item, payloads)
    }

    open fun bindWithPayloads(item: TeaserSpecHolder, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            presenter.render((item as Teaser.ArticleTeaserItem).article)
        } else {
            updateCommentsCount(item, payloads)
        }
    }

    private fun updateCommentsCount(item: TeaserSpecHolder, payloads: List<Any>) {
        // Only the first payload is read and it must be a Bundle; a Bundle without the
        // comments-count key leaves the row unchanged.
        val payload = payloads.first() as Bundle
        if (payload.containsKey("payload_comments_count")) {
            val commentsCount = payload.getInt("payload_comments_count")
            articleView.setCommentState(presenter.canComment((item as Teaser.ArticleTeaserItem).article), commentsCount)
        }
    }

    /**
     * Each read builds a new flow, and bindingAdapterPosition is read when a click arrives, not
     * when the flow is built.
     */
    val teaserClicks: Flow<TeaserAdapterClick>
        get() = itemView.clicks()
            .throttleFirst(1000L)
            .map { TeaserAdapterClick.Teaser(itemView, bindingAdapterPosition) }

    val commentsClicks: Flow<TeaserAdapterClick>
        get() = articleView
            .commentsClicks
            .throttleFirst(1000L)
            .map { TeaserAdapterClick.Comment(itemView, bindingAdapterPosition) }

    val savedArticlesClicks: Flow<TeaserAdapterClick>
        get() = articleView
            .savedArticleClicks
            .throttleFirst(1000L)
            .map { TeaserAdapterClick.SaveArticle(itemView, bindingAdapterPosition) }

    val tagClicks: Flow<TeaserAdapterClick>
        get() = articleView
            .tagClicks
            .throttleFirst(1000L)
            .map { TeaserAdapterClick.Tag(itemView, bindingAdapterPosition) }

    private fun registerAttachListener(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                presenter.refreshCommentCount()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
