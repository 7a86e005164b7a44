/*
 * Fills a RecyclerView with episode rows and a bottom spacer row, and turns row taps into one
 * stream of TeaserItem events. submitItems replaces the whole list and redraws it. getItemViewType
 * and onCreateViewHolder pick either a PodcastCard-backed holder or the inflated spacer layout. On
 * each episode bind, a coroutine in the lifecycle owner's scope collects that holder's throttled
 * taps while resumed. It forwards them to an unbounded channel exposed as clicks, or shows a
 * snackbar when the network check fails. A rebind cancels the holder's previous collector, which
 * is tracked per holder in a map.
 */
package podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.podcast.ui.list.TeaserItem
import config.teaser.FlavorConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.domain.check.Enabled
import podcast.R
import app.theme.res.AppStringRes
import app.ui.widgets.SnackbarUtils

class PodcastAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val flavorConfig: FlavorConfig,
    private val networkChecker: Enabled,
) : RecyclerView.Adapter<PodcastViewHolder>() {

    companion object {
        private const val VIEW_TYPE_EPISODE = 1
        private const val VIEW_TYPE_SPACING = 2
    }

    private var items = mutableListOf<PodcastViewItem>()
    /**
     * UNLIMITED capacity means trySend fails only once the channel is closed, so taps queue until
     * read instead of being dropped.
     */
    private val clickEvents = Channel<TeaserItem>(capacity = Channel.UNLIMITED)
    /**
     * receiveAsFlow gives each event to one collector only, so two collectors of clicks would
     * split the events between them.
     */
    private val clickFlow = clickEvents.receiveAsFlow()
    /**
     * One collector job per holder: holders are reused across positions, so the entry is replaced
     * on every bind.
     */
    private val holderClickJobs = HashMap<PodcastViewHolder, Job>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is PodcastViewItem.EpisodeItem -> VIEW_TYPE_EPISODE
            is PodcastViewItem.BottomSpacingItem -> VIEW_TYPE_SPACING
            else -> throw IllegalArgumentException("Unknown item: $item")
        }
    }

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        when (holder) {
            is PodcastEpisodeViewHolder -> {
                holder.bind(items[position])
                // The collector of the holder's last bind is cancelled before a new one starts.
                holderClickJobs.remove(holder)?.cancel()
                holderClickJobs[holder] = collectAdapterClick(
                    clicks = holder.getTeaserClicks(items[position]),
                    clickEvents = clickEvents,
                    view = holder.itemView,
                    item = items[position],
                )
            }
            is BottomSpacingViewHolder -> holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder = when (viewType) {
        VIEW_TYPE_EPISODE -> PodcastEpisodeViewHolder(
            podcastCard = PodcastCard(parent.context, null, flavorConfig.appIcon, isPodcastShow = false),
        )
        VIEW_TYPE_SPACING -> createSpacerViewHolder(parent)
        else -> throw IllegalArgumentException("Unknown viewType: $viewType")
    }

    val clicks: Flow<TeaserItem> get() = clickFlow

    fun submitItems(podcastItems: List<PodcastViewItem>) {
        items.run {
            clear()
            addAll(podcastItems)
        }
        // Every row is redrawn, since no per-item change is computed.
        notifyDataSetChanged()
    }

    // Forwards item clicks to the adapter's click channel while resumed, or shows an error when offline.
    private fun collectAdapterClick(
        clicks: Flow<TeaserItem>,
        clickEvents: Channel<TeaserItem>,
        view: View,
        item: PodcastViewItem,
    ): Job {
        val episode = (item as PodcastViewItem.EpisodeItem).content
        return lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the owner is at least RESUMED. It is cancelled on pause
            // and restarted on resume, so taps made while paused are not forwarded.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                clicks.collect {
                    if (networkChecker.isEnabled()) {
                        // The event is built from the view and episode captured at bind time, not
                        // from the value the tap flow emits.
                        clickEvents.trySend(TeaserItem.Teaser(view, episode, null))
                    } else {
                        SnackbarUtils.showErrorNoAnchor(
                            view,
                            view.context.resources.getString(AppStringRes.error_podcast_no_connection_description_text),
                        )
                    }
                }
            }
        }
    }

    private fun createSpacerViewHolder(parent: ViewGroup) = BottomSpacingViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.podcast_bottom_spacing_item, parent, false),
    )
}
