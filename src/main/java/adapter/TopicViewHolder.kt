package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsUiEvent as ManageEvent
import com.jaltevio.edit.ui.manage.ManageTopicsItem
import belrabex.coroutines.throttleFirst
import reactivecircus.flowbinding.android.view.clicks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The bound Topic is stored in itemView.tag, so a click always reports the topic currently bound
 * to the row, even after recycling.
 */
class TopicViewHolder(
    private val binding: app.ui.binding2.ManageTopicItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The returned flow is cold; each collector sets up its own click listening.
     */
    fun getTopicClicks(): Flow<ManageEvent> {

        // the source Flow<Unit> being converted to a Flow<ManageEvent>
        val topicClickedEvents = object : Flow<ManageEvent> {
            override suspend fun collect(collector: FlowCollector<ManageEvent>) {
                // get the button click events
                binding.btnManageTopicDelete.clicks()
                    // let one click through per 500 ms
                    .throttleFirst(500L)
                    .collect(
                        // pass this click to the next stage of the Flow
                        object : FlowCollector<Unit> {
                            override suspend fun emit(value: Unit) {
                                // get the Topic data from the viewholder itemView
                                val topic = getTopicFromViewHolder(itemView)
                                // pass the the click event plus the topic data to the collector
                                collector.emit(ManageEvent.TopicRemoved(ManageTopicsItem(topic.name, topic.key)))
                            }
                        }
                    )
            }
        }

        return topicClickedEvents
    }

    /**
     * Throws a cast exception if a click comes in before bind has set the tag.
     */
    private fun getTopicFromViewHolder(itemView: View): Topic {
        return itemView.tag as Topic
    }

    /**
     * The tag has to be set here because click handling reads the topic from it.
     */
    fun bind(topicWrapper: Topic) {
        itemView.tag = topicWrapper
        binding.lblManageTopicName.text = topicWrapper.name
    }
}
