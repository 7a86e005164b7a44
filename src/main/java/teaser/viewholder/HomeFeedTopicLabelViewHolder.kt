/*
 * Shows a topic name label that turns its clicks into OpenTopic items, and hides the label for the
 * item at position 0. bind stores the item in the lateinit teaserItem, which the click mapping
 * later reads, so bind must come before any click. create inflates the layout without attaching it
 * to the parent.
 */
package teaser.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.Layouts
import androidx.appcompat.widget.AppCompatTextView
import app.resource.Ids
import app.topic.ui.Teaser.HomeFeedTopicLabelItem
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.TeaserSpecHolder
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ui.ext.setGone
import ui.ext.setVisible
import reactivecircus.flowbinding.android.view.clicks

class HomeFeedTopicLabelViewHolder(view: View) : TeaserViewHolder(view) {
    private lateinit var teaserItem: HomeFeedTopicLabelItem

    private var label: AppCompatTextView = view.findViewById(Ids.lblTopicName)

    /**
     * The position here is the item's own position field, not the adapter position. At 0 the label
     * is hidden via setGone. Otherwise it is shown and its text set, which also restores it on a
     * recycled holder hidden earlier.
     */
    private fun setTopicName(topicName: String, position: Int) {
        if(position == 0) {
            label.setGone()
        } else {
            label.setVisible()
            label.text = topicName
        }
    }

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        teaserItem = item as HomeFeedTopicLabelItem

        setTopicName(teaserItem.name, teaserItem.position)
    }

    /**
     * teaserItem and bindingAdapterPosition are read at click time. Repeated taps are thinned by
     * throttleFirst(1000).
     */
    fun openTopicClicks(): Flow<TeaserAdapterItem> = label.clicks().throttleFirst(1000).map {
        TeaserAdapterItem.OpenTopic(itemView, bindingAdapterPosition, teaserItem.name, teaserItem.topicKey)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            HomeFeedTopicLabelViewHolder(inflater.inflate(Layouts.view_home_feed_topic_label, parent, false))
    }
}
