/*
 * A common base lets the adapter hold show and spacing holders under one type.
 */
package podcast.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PodcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: PodcastViewItem)
}
