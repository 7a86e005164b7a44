/*
 * Declares the three per-row operations: give an item's integer view type, give its size, and
 * build a view holder from a view type.
 */
package app.teaser.adapter

import android.view.ViewGroup
import app.topic.ui.TeaserSpecHolder
import teaser.viewholder.TeaserViewHolder

interface TeaserAdapterContract {
    fun getItemViewType(teaserItem: TeaserSpecHolder): Int

    fun getItemSize(teaserItem: TeaserSpecHolder): Int

    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
}
