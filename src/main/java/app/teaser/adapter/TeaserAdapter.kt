/*
 * Maps feed items to integer view types, item sizes and article view holders for a teaser list.
 * getItemViewType turns each Teaser into a TeaserType ordinal. For article teasers it uses the
 * item's stored style, switched to the flagged variant when the article has special treatment.
 * getItemSize and createTeaserViewHolder then read that ordinal back through
 * TeaserType.fromOrdinal. Sizes, the advert and placeholder flags, and the timestamp formatter all
 * come from the delegated TeaserAdapterHelper.
 */
package app.teaser.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.crop.CropCalculator
import app.teaser2.ArticleModelMapper.TeaserArticleModelMapper
import app.teaser2.TeaserPresenter
import app.topic.ui.Teaser
import app.topic.ui.TeaserSpecHolder
import app.topic.ui.TeaserType
import com.jaltevio.domain.model.ArticleUi
import teaser.TeaserCardView
import teaser.TeaserViewFactory
import teaser.viewholder.TeaserArticleViewHolder
import teaser.viewholder.TeaserViewHolder

/**
 * Open, so subclasses can override getTeaserStyle. emptyPlaceHolder goes to every teaser view this
 * class creates, and imageRatioResolver goes to every article model mapper.
 */
open class TeaserAdapter(
    teaserAdapterHelperDelegate: TeaserAdapterHelper,
    protected val imageRatioResolver: CropCalculator,
    val emptyPlaceHolder: Drawable,
) : TeaserAdapterContract,
    TeaserAdapterHelper by teaserAdapterHelperDelegate {

    override fun getItemViewType(teaserItem: TeaserSpecHolder): Int {
        // The cast throws ClassCastException for any TeaserSpecHolder that is not a Teaser. The
        // when has no else, so it compiles only if these branches cover every Teaser subtype.
        return when (teaserItem as Teaser) {
            is Teaser.ArticleTeaserItem -> getTeaserStyle(teaserItem)
            is Teaser.MpuAdvertItem -> TeaserType.MPU_ADVERT.ordinal
            is Teaser.AdvertPlaceholderItem -> TeaserType.ADVERT_PLACEHOLDER.ordinal
            is Teaser.EmptySpaceItem -> TeaserType.EMPTY_SPACE.ordinal
            is Teaser.InFeedPlacementItem -> TeaserType.IN_FEED_PLACEMENT.ordinal
            // Matched by equality rather than by type check, since this branch names a single
            // instance.
            Teaser.HomeFeedFooterItem -> TeaserType.HOME_FEED_FOOTER.ordinal
            is Teaser.HomeFeedTopicButtonItem -> TeaserType.HOME_FEED_TOPIC_BUTTON.ordinal
            is Teaser.HomeFeedTopicLabelItem -> TeaserType.HOME_FEED_TOPIC_LABEL.ordinal
            is Teaser.LatestNewsLabelItem -> TeaserType.LATEST_NEWS_LABEL.ordinal
            // Expect that ArticleTeaserItem is the only type that could have invalid teaserStyle.
        }
    }

    override fun getItemSize(teaserItem: TeaserSpecHolder): Int {
        // Size follows the resolved view type, so the flagged and unflagged variants of one layout
        // always get the same size.
        return when (TeaserType.fromOrdinal(getItemViewType(teaserItem))) {
            // Vertical large teasers and horizontal small teasers both take the helper's large
            // size.
            TeaserType.TEASER_TYPE_LARGE, TeaserType.TEASER_TYPE_FLAG_LARGE,
            TeaserType.HORIZ_TEASER_SMALL, TeaserType.HORIZ_TEASER_FLAG_SMALL,
            -> getLargeItemSize()
            TeaserType.TEASER_TYPE_SMALL, TeaserType.TEASER_TYPE_FLAG_SMALL -> getSmallItemSize()
            TeaserType.HORIZ_TEASER_LARGE, TeaserType.HORIZ_TEASER_FLAG_LARGE,
            TeaserType.EMPTY_SPACE, TeaserType.IN_FEED_PLACEMENT,
            TeaserType.HOME_FEED_FOOTER, TeaserType.HOME_FEED_TOPIC_LABEL, TeaserType.HOME_FEED_TOPIC_BUTTON,
            TeaserType.LATEST_NEWS_LABEL,
            -> getDefaultItemSize()
            // Advert rows take the default size when placeholders are enabled, and the large size
            // otherwise.
            TeaserType.MPU_ADVERT, TeaserType.ADVERT_PLACEHOLDER -> {
                if (isPlaceholderEnabled()) {
                    getDefaultItemSize()
                } else {
                    getLargeItemSize()
                }
            }
        }
    }

    override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        // Each article type picks one of four factory methods, and flagged variants pass true as
        // the last argument. Any non-article type, such as MPU_ADVERT, reaches the else branch and
        // throws IllegalArgumentException.
        val view: TeaserCardView = when (TeaserType.fromOrdinal(viewType)) {
            TeaserType.TEASER_TYPE_LARGE -> TeaserViewFactory.newVerticalTeaser(parent.context, emptyPlaceHolder, false)
            TeaserType.TEASER_TYPE_FLAG_LARGE -> TeaserViewFactory.newVerticalTeaser(parent.context, emptyPlaceHolder, true)
            TeaserType.TEASER_TYPE_SMALL -> TeaserViewFactory.newVerticalTeaserWithBottom(parent.context, emptyPlaceHolder, false)
            TeaserType.TEASER_TYPE_FLAG_SMALL -> TeaserViewFactory.newVerticalTeaserWithBottom(parent.context, emptyPlaceHolder, true)
            TeaserType.HORIZ_TEASER_LARGE -> TeaserViewFactory.newHorizontalTeaser(parent.context, emptyPlaceHolder, false)
            TeaserType.HORIZ_TEASER_FLAG_LARGE -> TeaserViewFactory.newHorizontalTeaser(parent.context, emptyPlaceHolder, true)
            TeaserType.HORIZ_TEASER_SMALL -> TeaserViewFactory.newHorizontalTeaserWithBottom(parent.context, emptyPlaceHolder, false)
            TeaserType.HORIZ_TEASER_FLAG_SMALL -> TeaserViewFactory.newHorizontalTeaserWithBottom(parent.context, emptyPlaceHolder, true)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

        // The same view is both the holder's view and the presenter's target. The mapper gets the
        // raw viewType, the advert flag and the crop calculator. getTimestampFormatter must return
        // non-null here, or the !! throws NullPointerException.
        return TeaserArticleViewHolder(
            view,
            TeaserPresenter(
                view,
                TeaserArticleModelMapper(
                    viewType,
                    isAdvertEnabled(),
                    getTimestampFormatter()!!,
                    imageRatioResolver,
                ),
                isAdvertEnabled(),
            ),
        )
    }

    /**
     * The stored teaserStyle must be one of the four unflagged article ordinals; any other value,
     * including a flagged ordinal, throws IllegalArgumentException. For example,
     * HORIZ_TEASER_SMALL on a specially treated article yields HORIZ_TEASER_FLAG_SMALL.
     */
    protected open fun getTeaserStyle(teaserItem: TeaserSpecHolder): Int {
        val item = teaserItem as Teaser.ArticleTeaserItem
        val article = item.article
        return with(item.teaserStyle) {
            when (this) {
                TeaserType.TEASER_TYPE_LARGE.ordinal -> getLargeStyle(article)
                TeaserType.TEASER_TYPE_SMALL.ordinal -> getSmallStyle(article)
                TeaserType.HORIZ_TEASER_SMALL.ordinal -> getHorizontalSmallStyle(article)
                TeaserType.HORIZ_TEASER_LARGE.ordinal -> getHorizontalLargeStyle(article)
                else -> throw IllegalArgumentException("Unknown teaser style: ${item.teaserStyle}")
            }
        }
    }

    private fun getSmallStyle(articleUi: ArticleUi): Int {
        return if (articleUi.hasSpecialTreatment) {
            TeaserType.TEASER_TYPE_FLAG_SMALL.ordinal
        } else {
            TeaserType.TEASER_TYPE_SMALL.ordinal
        }
    }

    /**
     * Protected, unlike the other three style helpers, so subclasses that override getTeaserStyle
     * can still call it.
     */
    protected fun getLargeStyle(articleUi: ArticleUi): Int {
        return if (articleUi.hasSpecialTreatment) {
            TeaserType.TEASER_TYPE_FLAG_LARGE.ordinal
        } else {
            TeaserType.TEASER_TYPE_LARGE.ordinal
        }
    }

    private fun getHorizontalSmallStyle(articleUi: ArticleUi): Int {
        return if (articleUi.hasSpecialTreatment) {
            TeaserType.HORIZ_TEASER_FLAG_SMALL.ordinal
        } else {
            TeaserType.HORIZ_TEASER_SMALL.ordinal
        }
    }

    private fun getHorizontalLargeStyle(articleUi: ArticleUi): Int {
        return if (articleUi.hasSpecialTreatment) {
            TeaserType.HORIZ_TEASER_FLAG_LARGE.ordinal
        } else {
            TeaserType.HORIZ_TEASER_LARGE.ordinal
        }
    }
}
