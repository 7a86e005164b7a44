/*
 * Binds a topic row and turns its checkbox clicks into events that name the topic. bind stores the
 * topic as the view tag and shows its name. topicClicks wraps the throttled click flow in a Flow
 * that reads the tag on each click and emits a TopicClicked event. Because the tag is read when
 * the click arrives, one collection keeps working across every rebind of the holder.
 */
package app.topics.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AddTopicItemBinding
import com.jaltevio.edit.ui.add.TopicListAction as AddTopicEvent
import com.jaltevio.edit.ui.add.AddTopicItem
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import reactivecircus.flowbinding.android.view.clicks

class TopicItemViewHolder(private val binding: AddTopicItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(topic: AddTopicItem.TopicItem) {
        // topicClicks reads this tag, so it must be set before any click is emitted.
        itemView.tag = topic
        binding.lblAddTopicName.text = topic.name
    }

    // Throttled checkbox clicks, each mapped to the topic currently bound to this holder.
    fun topicClicks(): Flow<AddTopicEvent> {
        return TopicClicksFlow(binding.checkBox.clicks().throttleFirst(500L))
    }

    private inner class TopicClicksFlow(
        private val flow: Flow<Unit>
    ) : Flow<AddTopicEvent> {
        override suspend fun collect(collector: FlowCollector<AddTopicEvent>) {
            flow.collect(TopicClickMapper(collector))
        }

        private inner class TopicClickMapper(
            private val collector: FlowCollector<AddTopicEvent>
        ) : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                val topic = itemView.tag as AddTopicItem.TopicItem
                collector.emit(AddTopicEvent.TopicClicked(topic))
            }
        }

    }
}
