/*
 * Creates list view holders by item type. Summary, image and footer rows get their own inflated
 * layouts and holders, while any other type, articles included, goes to createTeaserViewHolder.
 * The view type numbers are the ListItemType ordinals produced by WelveRixTeaserDelegate, and the
 * delegate also supplies the placeholder drawable for image rows.
 */
package app.teaser3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.articlelist.ListItemType
import app.welverix.R
import app.teaser.adapter.TeaserListAdapter
import teaser.viewholder.TeaserViewHolder
import viewholder.teaser.DigestIndexViewHolder
import viewholder.teaser.GreetingViewHolder
import viewholder.teaser.ImageViewHolder

class WelveRixViewHolderFactory(
    private val teaserAdapterDelegate: WelveRixTeaserDelegate,
    lifecycleOwner: LifecycleOwner,
    subscriptionEnabled: Boolean,
) : TeaserListAdapter(
    teaserAdapterDelegate,
    lifecycleOwner,
    subscriptionEnabled,
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        // Decodes the ordinal back into the enum so the branches can match on names.
        val listItemType = ListItemType.fromViewType(viewType)
        return when (listItemType) {
            ListItemType.SUMMARY -> {
                GreetingViewHolder(inflateSummaryView(parent))
            }

            ListItemType.IMAGE -> ImageViewHolder(
                inflateImageView(parent),
                teaserAdapterDelegate.emptyPlaceHolder,
            )

            ListItemType.FOOTER -> DigestIndexViewHolder(inflateFooterView(parent))

            else -> createTeaserViewHolder(parent, viewType)
        }
    }

    /**
     * Inflating with the parent gives the root its layout params, while false leaves it to
     * RecyclerView to attach the view.
     */
    private fun inflateFooterView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(
            R.layout.view_news_digest_footer,
            parent,
            false,
        )

    private fun inflateImageView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(
            R.layout.view_news_digest_image,
            parent,
            false,
        )

    private fun inflateSummaryView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(
            R.layout.view_news_digest_summary,
            parent,
            false,
        )
}
