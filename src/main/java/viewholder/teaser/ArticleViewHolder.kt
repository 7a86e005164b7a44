/*
 * Binds an article teaser row. A full bind has the presenter render the item's article, while a
 * bind with payloads only refreshes the comment count read from a Bundle. Either way, the tag and
 * index margin are then set from the item's index.
 */
package viewholder.teaser

import android.os.Bundle
import android.view.View
import app.articlelist.ListItem
import app.teaser.TeaserItemView
import app.teaser2.TeaserPresenter
import app.topic.ui.TeaserSpecHolder
import teaser.viewholder.TeaserArticleViewHolder

class ArticleViewHolder(
    view: View,
    override val presenter: TeaserPresenter,
) : TeaserArticleViewHolder(view, presenter) {

    override fun bindWithPayloads(item: TeaserSpecHolder, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            updateCommentsCount(item, payloads)
        } else {
            presenter.render((item as ListItem.ArticleItem).articleUi)
        }
        // This runs after both branches, so a payload-only update still rebinds the tag and index
        // margin.
        bindArticle(item as ListItem.ArticleItem)
    }

    private fun updateCommentsCount(item: TeaserSpecHolder, payloads: List<Any>) {
        // Only the first payload is read, and it must be a Bundle or the cast throws. Without the
        // comments-count key, the payload leaves the view unchanged.
        val payload = payloads.first() as Bundle
        val numberOfComments: Int
        if (payload.containsKey("payload_comments_count")) {
            numberOfComments = payload.getInt("payload_comments_count")
            articleView.setCommentState(
                isCommentingEnabled = presenter.canComment((item as ListItem.ArticleItem).articleUi),
                commentCount = numberOfComments
            )
        }

    }

    private fun bindArticle(article: ListItem.ArticleItem) {
        (articleView as TeaserItemView).bindTag(
            index = article.index,
            tag = presenter.tagFor(articleUi = article.articleUi)
        )

        (articleView as TeaserItemView).setIndexMargin(article.index)
    }
}
