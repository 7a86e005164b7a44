package teaser.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.resource.Ids
import app.topic.ui.Teaser.HomeFeedTopicLabelItem
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.TeaserSpecHolder
import flowext.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ui.ext.setGone
import ui.ext.setVisible
import viewevents.viewClicks

/**
 * Same click handling as the button row, but on the topic label.
 */
class HomeFeedTopicLabelViewHolder(view: View) : TeaserViewHolder(view) {
    private lateinit var teaserItem: HomeFeedTopicLabelItem

    private var label: AppCompatTextView = view.findViewById(Ids.lblTopicName)

    private fun setTopicName(topicName: String, position: Int) {
        // The first topic gets no label; every other topic shows its name.
        if(position == 0) {
            label.setGone()
        } else {
            label.setVisible()
            label.text = topicName
        }
    }

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        teaserItem = item as HomeFeedTopicLabelItem

        // Uses the item's own position, not the adapter position.
        setTopicName(teaserItem.name, teaserItem.position)
    }

    /**
     * A gone label receives no taps, so the first topic emits no clicks here.
     */
    fun openTopicClicks(): Flow<TeaserAdapterItem> = label.viewClicks().throttleFirst(1000).map {
        TeaserAdapterItem.OpenTopic(itemView, bindingAdapterPosition, teaserItem.name, teaserItem.topicKey)
    }

    companion object
}
