/*
 * Configures a teaser adapter for a list of article, image, summary and footer items. Each
 * ListItem subtype maps to the ordinal of its ListItemType, and getItemSize turns that number back
 * into a type to pick a size. createTeaserViewHolder builds the article view, its mapper and its
 * presenter around the same view. Items passed here must be ListItem instances, and getTeaserStyle
 * accepts only articles.
 */
package app.teaser3

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.articlelist.ListItem
import app.articlelist.ListItem.ArticleItem
import app.articlelist.ListItem.FooterItem
import app.articlelist.ListItem.ImageItem
import app.articlelist.ListItem.SummaryItem
import app.articlelist.ListItemType
import app.crop.CropCalculator
import app.teaser.TeaserArticleView
import app.teaser.TeaserViewFactory
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser2.ArticleModelMapper
import app.teaser2.TeaserPresenter
import app.topic.ui.TeaserSpecHolder
import teaser.viewholder.TeaserViewHolder
import viewholder.teaser.ArticleViewHolder

class WelveRixTeaserDelegate(
    teaserAdapterHelperDelegate: TeaserAdapterHelper,
    imageRatioResolver: CropCalculator,
    emptyPlaceHolder: Drawable,
) : TeaserAdapter(teaserAdapterHelperDelegate, imageRatioResolver, emptyPlaceHolder) {

    /**
     * The cast throws if the item is not a ListItem; since there is no else branch, the four cases
     * cover every subtype.
     */
    override fun getItemViewType(teaserItem: TeaserSpecHolder): Int = when (teaserItem as ListItem) {
        is ArticleItem -> ListItemType.ARTICLE.ordinal
        is FooterItem -> ListItemType.FOOTER.ordinal
        is SummaryItem -> ListItemType.SUMMARY.ordinal
        is ImageItem -> ListItemType.IMAGE.ordinal
    }

    override fun getItemSize(teaserItem: TeaserSpecHolder): Int {
        val listItemType = ListItemType.fromViewType(this.getItemViewType(teaserItem))
        // A null visibility callback counts as not visible, so with placeholders off every item
        // then gets the default size.
        return if (this.isPlaceholderEnabled() || this.getIsVisibleCallback()?.invoke() == true) {
            when (listItemType) {
                ListItemType.SUMMARY, ListItemType.FOOTER -> this.getSummaryItemSize()
                else -> this.getTeaserItemSize()
            }
        } else {
            this.getDefaultItemSize()
        }
    }

    override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        val context = parent.context
        val view = TeaserViewFactory.createTeaserView(
            context,
            this.emptyPlaceHolder,
            false,
        ) as TeaserArticleView
        // Fails with a NullPointerException if no timestamp formatter has been set by the time
        // holders are created.
        val mapper = ArticleModelMapper.TeaserArticleModelMapper(
            viewType,
            this.isAdvertEnabled(),
            this.getTimestampFormatter()!!,
            this.imageRatioResolver,
        )
        return ArticleViewHolder(
            view,
            TeaserPresenter(
                view,
                mapper,
                this.isAdvertEnabled(),
            ),
        )
    }

    override fun getTeaserStyle(teaserItem: TeaserSpecHolder): Int {
        // Throws ClassCastException for any item other than an ArticleItem.
        val articleUi = (teaserItem as ArticleItem).articleUi
        return this.getLargeStyle(articleUi);
    }
}
