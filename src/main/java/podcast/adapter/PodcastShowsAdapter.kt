/*
 * Fills a RecyclerView with podcast show cards and a trailing spacer, and turns card clicks into
 * TeaserItem values on one public flow. setItems replaces the list and forces a full rebind. Each
 * bind of a show holder starts a coroutine that collects that holder's clicks while the lifecycle
 * owner is resumed. On a click, the network check either shows an error snackbar or sends a
 * ShowTeaser into the channel that clickFlow reads.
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
import app.domain.check.Enabled
import app.podcast.ids.LayoutIds
import app.theme.res.AppStringRes
import app.ui.widgets.SnackbarUtils
import com.jaltevio.podcast.ui.list.TeaserItem
import config.teaser.FlavorConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PodcastShowsAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val flavorConfig: FlavorConfig,
    private val networkChecker: Enabled
) : RecyclerView.Adapter<PodcastViewHolder>() {

    companion object {
        private const val TYPE_BOTTOM_SPACING = 2
        private const val TYPE_PODCAST = 1
    }

    private val items = mutableListOf<PodcastViewItem>()

    /**
     * Unlimited capacity lets trySend from the click collectors succeed without suspending while
     * the channel is open.
     */
    private val clickChannel: Channel<TeaserItem> = Channel(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each value to only one collector, so with several collectors of
     * clickFlow a click reaches just one of them.
     */
    val clickFlow: Flow<TeaserItem> = clickChannel.receiveAsFlow()
    private val holderClickJobs = HashMap<PodcastViewHolder, Job>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        return when (viewType) {
            TYPE_PODCAST -> {
                val cardView = PodcastCard(parent.context, null, flavorConfig.placeholderIcon, true)
                PodcastShowsViewHolder(cardView)
            }
            TYPE_BOTTOM_SPACING -> createBottomSpacingViewHolder(parent)
            else -> throw java.lang.IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        when (holder) {
            is PodcastShowsViewHolder -> {
                holder.bind(items[position])
                // The bottom spacing holder has nothing to bind. The collector of the holder's last
                // bind is cancelled before a new one starts.
                holderClickJobs.remove(holder)?.cancel()
                holderClickJobs[holder] = collectAdapterClick(holder.getTeaserClicks(items[position]), clickChannel, holder.itemView, items[position])
            }
            else -> return
        }
    }

    private fun collectAdapterClick(
        flow: Flow<TeaserItem>,
        channel: Channel<TeaserItem>,
        view: View,
        item: PodcastViewItem
    ): Job {
        item as PodcastViewItem.PodcastShowItem
        return lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the owner is at least RESUMED. It is cancelled on pause
            // and restarted on resume, and the outer job ends with the lifecycle scope.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collect {
                    // The check runs on each click, not at bind time, so the network state at the
                    // moment of the click decides between the snackbar and the send.
                    if (!networkChecker.isEnabled()) {
                        SnackbarUtils.showErrorNoAnchor(
                            view,
                            view.context.resources.getString(AppStringRes.error_podcast_no_connection_description_text)
                        )
                    } else {
                        // This uses the first episode of the show, so a show item needs at least
                        // one episode.
                        channel.trySend(
                            TeaserItem.ShowTeaser(
                                view,
                                item.content.episodes[0],
                                item.content
                            )
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Show items and any other subtype map to TYPE_PODCAST; only BottomSpacingItem gets its
        // own type.
        return when (items[position]) {
            is PodcastViewItem.PodcastShowItem -> TYPE_PODCAST
            is PodcastViewItem.BottomSpacingItem -> TYPE_BOTTOM_SPACING
            else -> TYPE_PODCAST
        }
    }

    fun setItems(podcastItems: List<PodcastViewItem>) {
        items.clear()
        items.addAll(podcastItems)
        // Redraws the whole list, which rebinds every visible show holder and so restarts its
        // click collector.
        notifyDataSetChanged()
    }

    private fun createBottomSpacingViewHolder(parent: ViewGroup): BottomSpacingViewHolder =
        BottomSpacingViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(LayoutIds.podcast_bottom_spacing_item, parent, false)
        )
}
