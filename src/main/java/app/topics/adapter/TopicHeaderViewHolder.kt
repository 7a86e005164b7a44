/*
 * Shows a topic header's title in its row of the list.
 */
package app.topics.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AddTopicHeaderItemBinding
import com.jaltevio.edit.ui.add.AddTopicItem

class TopicHeaderViewHolder(private val binding: AddTopicHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(topicHeader: AddTopicItem.TopicHeader) {
        // Keeping the item on the tag lets other code read the bound header from the view.
        itemView.tag = topicHeader
        binding.lblAddHeaderItemName.text = topicHeader.title
    }
}
