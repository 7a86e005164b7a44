/*
 * Maps a list of PremiumItem values to six row types, inflating one layout and one holder for each
 * type. Binding a holder may add click flows to that holder's subscription list. onBindViewHolder
 * queues only the flows that this bind added into an unbounded channel. clickEvents then collects
 * every queued flow at the same time into one stream. Flows queued before anyone collects stay in
 * the channel until collection starts.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutResources
import dortevio.DorteVio
import dortevio.PremiumContentHolder
import dortevio.PremiumFeatureHolder
import dortevio.PremiumHeaderHolder
import dortevio.PremiumSubscriptionHolder
import dortevio.PremiumTitleHolder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import model.PremiumItem

/** The Premium tab's list: one holder a row; the holders' click flows reach [clickEvents]. */
class PremiumAdapter : RecyclerView.Adapter<DorteVio>() {

    /**
     * Replaced as a whole by setItems; position indexes into it directly, so positions are only
     * valid for the current list.
     */
    private var items: List<PremiumItem> = emptyList()

    /** The click flows each bind adds, collected by [clickEvents]. */
    private val clickFlows = Channel<Flow<ClickEvent>>(Channel.UNLIMITED)

    fun setItems(items: List<PremiumItem>) {
        this.items = items
        // Rebinds every visible row, and each rebind may add more click flows through
        // onBindViewHolder.
        notifyDataSetChanged()
    }

    fun clickEvents(): Flow<ClickEvent> = channelFlow {
        // Each received flow gets its own child coroutine, so a click flow that never ends does
        // not hold back later ones. A Channel hands each element to a single receiver, so a second
        // collector of this flow would receive only part of the queued flows.
        for (clicks in clickFlows) launch { clicks.collect { send(it) } }
    }

    /** Features (type 1) take one column of the grid. */
    fun viewTypeAt(position: Int): Int = getItemViewType(position)

    override fun getItemCount(): Int = items.size

    /**
     * These numbers tie this method to the two when blocks in onCreateViewHolder. A new
     * PremiumItem subtype needs a number here and a branch in both blocks.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PremiumItem.Header -> 0
        is PremiumItem.Feature -> 1
        // Spacer is matched by equality because it is a single object, not by type.
        PremiumItem.Spacer -> 2
        is PremiumItem.ContentItem -> 3
        is PremiumItem.Label -> 4
        is PremiumItem.Subscription -> 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DorteVio {
        val layout = when (viewType) {
            0 -> LayoutResources.view_premium_header
            1 -> LayoutResources.view_premium_feature
            2 -> LayoutResources.view_rounded_head
            3 -> LayoutResources.view_premium_content
            4 -> LayoutResources.view_premium_label
            else -> LayoutResources.view_premium_subscription
        }
        // attachToRoot is false: RecyclerView attaches the row itself, and the parent only
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return when (viewType) {
            0 -> PremiumHeaderHolder(view)
            1 -> PremiumFeatureHolder(view)
            // Spacer rows get the plain base holder type.
            2 -> DorteVio(view)
            3 -> PremiumContentHolder(view)
            4 -> PremiumTitleHolder(view)
            else -> PremiumSubscriptionHolder(view)
        }
    }

    override fun onBindViewHolder(holder: DorteVio, position: Int) {
        val before = holder.getSubscriptions().size
        holder.bind(items[position])
        // Counting before binding and dropping that many queues only the flows this bind added.
        // For example, a size of 2 before and 3 after means drop(2) leaves just the third flow to
        // send.
        holder.getSubscriptions().drop(before).forEach { clickFlows.trySend(it) }
    }
}
