/*
 * Tells DiffUtil when two teaser rows are the same entry and when a matched row must be rebound.
 * Articles are matched by article id. Their contents are compared on headline, adapter view type,
 * comment count, comments-enabled flag and subscription flag. Other items are matched with equals,
 * and their contents are checked with a same-kind test.
 */
package teaser.viewholder

import androidx.recyclerview.widget.DiffUtil
import app.teaser.adapter.TeaserAdapterContract
import app.topic.ui.Teaser
import app.topic.ui.TeaserSpecHolder

class TeaserDiffCallback(private val teaserAdapterDelegate: TeaserAdapterContract) :
    DiffUtil.ItemCallback<TeaserSpecHolder>() {

    /**
     * Only pairs that areItemsTheSame accepted reach here. A non-article pair that is not two
     * empty spaces or two advert placeholders, such as two equal MpuAdvertItems, reports changed
     * contents and is rebound.
     */
    override fun areContentsTheSame(oldItem: TeaserSpecHolder, newItem: TeaserSpecHolder) =
        if (oldItem is Teaser.ArticleTeaserItem && newItem is Teaser.ArticleTeaserItem) {
            areArticleContentsEqual(oldItem, newItem)
        } else {
            areSameKindOfItem(oldItem, newItem)
        }

    override fun areItemsTheSame(oldItem: TeaserSpecHolder, newItem: TeaserSpecHolder) =
        if (oldItem is Teaser.ArticleTeaserItem && newItem is Teaser.ArticleTeaserItem) {
            oldItem.article.articleId == newItem.article.articleId
        } else {
            oldItem == newItem
        }

    /**
     * The view type comes from the adapter, so an article that switches layout counts as changed
     * even when its text is identical.
     */
    private fun areArticleContentsEqual(
        oldItem: Teaser.ArticleTeaserItem,
        newItem: Teaser.ArticleTeaserItem
    ) =
        oldItem.article.displayHeadline == newItem.article.displayHeadline &&
            teaserAdapterDelegate.getItemViewType(oldItem) == teaserAdapterDelegate.getItemViewType(newItem) &&
            oldItem.article.commentsCount == newItem.article.commentsCount &&
            oldItem.article.commentsEnabled == newItem.article.commentsEnabled &&
            oldItem.article.subscriptionRequired == newItem.article.subscriptionRequired

    private fun areSameKindOfItem(oldItem: TeaserSpecHolder, newItem: TeaserSpecHolder) =
        (oldItem is Teaser.EmptySpaceItem && newItem is Teaser.EmptySpaceItem) ||
            (oldItem is Teaser.AdvertPlaceholderItem && newItem is Teaser.AdvertPlaceholderItem)
}
