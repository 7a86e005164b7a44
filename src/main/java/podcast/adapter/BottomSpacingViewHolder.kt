/*
 * A spacer row holder whose bind does nothing, since the row shows no data.
 */
package podcast.adapter

import android.view.View

class BottomSpacingViewHolder(
    view: View,
) : PodcastViewHolder(view) {

    override fun bind(item: PodcastViewItem) = Unit
}
