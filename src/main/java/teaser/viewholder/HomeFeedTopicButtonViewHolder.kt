/*
 * Shows a button whose text is a string resource filled with the topic name. Clicks on it become
 * OpenTopic items carrying this row's view, adapter position, name and topic key. bind has to run
 * before any click maps, because the mapping reads the lateinit teaserItem. create inflates the
 * layout without attaching it to the parent.
 */
package teaser.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.Layouts
import app.resource.Ids
import app.resource.Strings
import app.topic.ui.Teaser.HomeFeedTopicButtonItem
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.TeaserSpecHolder
import com.google.android.material.button.MaterialButton
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks

class HomeFeedTopicButtonViewHolder(view: View) : TeaserViewHolder(view) {
    private lateinit var teaserItem: HomeFeedTopicButtonItem

    private var button: MaterialButton = view.findViewById(Ids.btnContinue)

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        // The cast throws if a different TeaserSpecHolder type is bound to this holder.
        teaserItem = item as HomeFeedTopicButtonItem

        button.text = itemView.context.resources.getString(
            Strings.topic_continue_text,
            teaserItem.name
        )
    }

    /**
     * Rapid taps are thinned by throttleFirst(1000). teaserItem and bindingAdapterPosition are
     * read when the click happens, so they reflect the latest bind.
     */
    fun openTopicClicks(): Flow<TeaserAdapterItem> = button.clicks().throttleFirst(1000).map {
        TeaserAdapterItem.OpenTopic(itemView, bindingAdapterPosition, teaserItem.name, teaserItem.topicKey)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            HomeFeedTopicButtonViewHolder(inflater.inflate(Layouts.view_home_feed_topic_button, parent, false))
    }
}
