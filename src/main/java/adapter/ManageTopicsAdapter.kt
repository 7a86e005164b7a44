/*
 * Shows a list of Topic values in a RecyclerView and turns each row's delete clicks into
 * ManageEvent values, which callers collect from observeTopics. setTopics replaces the whole list
 * and redraws it. onCreateViewHolder starts one coroutine per new holder, which pipes that
 * holder's click events into a single shared flow. onBindViewHolder passes the topic at a position
 * to the holder, and the holder sends that topic back with each click.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.ui.manage.ManageTopicsUiEvent as ManageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ManageTopicsAdapter() : RecyclerView.Adapter<TopicViewHolder>() {

    /**
     * Holds the current topics in display order, and the position in onBindViewHolder indexes into
     * it.
     */
    private val topicWrappers = mutableListOf<Topic>()
    /**
     * Has no replay or buffer, so an event emitted while nothing collects observeTopics is
     * dropped.
     */
    private val topicChannel = MutableSharedFlow<ManageEvent>()

    fun observeTopics(): Flow<ManageEvent> {
        return topicChannel.asSharedFlow()
    }

    fun setTopics(topics: List<Topic>){
        topicWrappers.clear()
        topicWrappers.addAll(topics)
        // The list is replaced as a whole, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return topicWrappers.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val binding = app.ui.binding2.ManageTopicItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = TopicViewHolder(binding)
        // Holders are reused across positions, so this collection runs once per holder, and a
        // click reports whichever topic bind last stored in the holder's tag.
        CoroutineScope(cn.c1_2.c()).launch {
            // forward the delete button click events of the view holder to the adapter's events
            viewHolder.getTopicClicks().collect(topicChannel::emit)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topicWrappers[position]
        holder.bind(topic)
    }
}
