/*
 * Shows a list of topic headers and topic rows, and republishes checkbox clicks from topic rows as
 * one stream of events. submitTopics replaces the backing list, and getItemViewType and
 * onBindViewHolder look items up in it by position. onCreateViewHolder picks the holder class by
 * ViewType ordinal. For topic rows it also collects the holder's clicks while its view is attached
 * and forwards them into the shared flow that eventFlow exposes.
 */
package app.topics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AddTopicHeaderItemBinding
import app.ui.binding2.AddTopicItemBinding
import com.jaltevio.edit.ui.add.TopicListAction as AddTopicEvent
import com.jaltevio.edit.ui.add.AddTopicItem
import com.jaltevio.edit.ui.add.LoginEmailStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TopicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LoginEmailStore {

    /**
     * Backing list, filled only by submitTopics; positions index straight into it.
     */
    private val topics = mutableListOf<AddTopicItem>()

    /**
     * With no replay or buffer, emit suspends until current subscribers take each click, and a
     * click with no subscriber is dropped.
     */
    private val events = MutableSharedFlow<AddTopicEvent>()

    /**
     * Throws if position is outside the list, like the other position lookups.
     */
    override fun isHeader(position: Int): Boolean =
        topics[position] is AddTopicItem.TopicHeader

    fun eventFlow(): Flow<AddTopicEvent> = events.asSharedFlow()

    fun submitTopics(topics: List<AddTopicItem>) {
        // Items are copied, so later changes to the caller's list do not reach the adapter.
        this.topics.clear()
        this.topics.addAll(topics)

        // With no diffing, every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = topics.size

    override fun getItemViewType(position: Int): Int {
        return when (topics[position]) {
            is AddTopicItem.TopicHeader -> ViewType.ADD_TOPIC_HEADER.ordinal
            is AddTopicItem.TopicItem -> ViewType.ADD_TOPIC_ITEM.ordinal
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = topics[position]

        // The holder's type was fixed at creation from getItemViewType, so it matches the item at
        // this position while the list is unchanged.
        when (holder.itemViewType) {
            ViewType.ADD_TOPIC_ITEM.ordinal -> {
                (holder as TopicItemViewHolder).bind(item as AddTopicItem.TopicItem)
            }
            ViewType.ADD_TOPIC_HEADER.ordinal -> {
                (holder as TopicHeaderViewHolder).bind(item as AddTopicItem.TopicHeader)
            }
            else -> {
                throw IllegalArgumentException("Unknown view type: ${holder.itemViewType}")
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.ADD_TOPIC_ITEM.ordinal -> {
                val binding = AddTopicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = TopicItemViewHolder(binding)

                // One collector per holder while its view is attached, not per bind; rebinding only
                // swaps the tag it reads.
                val clicks = holder.topicClicks()
                holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    private var job: Job? = null

                    override fun onViewAttachedToWindow(v: View) {
                        // Cancels any earlier collector in case attach is reported twice without a
                        // detach.
                        job?.cancel()
                        // A fresh scope on the main thread; only a detach or a later attach
                        // cancels this job.
                        job = CoroutineScope(Dispatchers.Main).launch {
                            clicks.collect {
                                events.emit(it)
                            }
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        job?.cancel()
                        job = null
                    }
                })

                holder
            }
            ViewType.ADD_TOPIC_HEADER.ordinal -> {
                val binding = AddTopicHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TopicHeaderViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }
}
