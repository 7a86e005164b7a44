/*
 * Backs a RecyclerView teaser feed. The injected delegate supplies diffing, view types, item sizes
 * and holders for any view type not handled here, while this adapter builds the ad, placeholder,
 * spacing, label, topic-button and footer holders itself. On each bind it starts coroutines that
 * copy a holder's click flows into adapter-owned channels, which callers read through the exposed
 * flows. These coroutines hang under one SupervisorJob per holder, kept in a map and cancelled
 * when that holder is bound again. They run only while the lifecycle owner is resumed. Two helpers
 * convert between full-list positions and indices counted among article teasers only.
 */
package app.teaser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ListAdapter
import app.resource.Layouts
import app.theme.res.AppDimenRes
import app.theme.res.AppIdRes
import app.theme.res.AppLayoutRes
import app.topic.ui.SubscriptionEvent
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.Teaser.ArticleTeaserItem
import app.topic.ui.TeaserSpecHolder
import app.topic.ui.TeaserType
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import teaser.viewholder.EmptyTeaserViewHolder
import teaser.viewholder.HomeFeedTopicButtonViewHolder
import teaser.viewholder.HomeFeedTopicLabelViewHolder
import teaser.viewholder.PlaceholderViewHolder
import teaser.viewholder.TeaserAdvertPlaceholderViewHolder
import teaser.viewholder.TeaserArticleViewHolder
import teaser.viewholder.TeaserDiffCallback
import teaser.viewholder.TeaserMpuAdViewHolder
import teaser.viewholder.TeaserPlaceholderViewHolder
import teaser.viewholder.TeaserViewHolder

open class TeaserListAdapter(
  private val teaserAdapterDelegate: TeaserAdapterContract,
  private var lifecycleOwner: LifecycleOwner,
  private val subscriptionEnabled: Boolean
): ListAdapter<TeaserSpecHolder, TeaserViewHolder>(TeaserDiffCallback(teaserAdapterDelegate)), TeaserAdapterContract by teaserAdapterDelegate {

  /**
   * Each click kind has its own channel of unlimited capacity, so trySend from the collectors
   * fails only once the channel is closed. receiveAsFlow lets the exposed flow be collected again,
   * with each item going to a single collector.
   */
  private val primaryClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  private val primaryClickFlow = primaryClicks.receiveAsFlow()

  private val secondaryClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  private val secondaryClickFlow = secondaryClicks.receiveAsFlow()

  private val tertiaryClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  private val tertiaryClickFlow = tertiaryClicks.receiveAsFlow()

  private val quaternaryClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  private val quaternaryClickFlow = quaternaryClicks.receiveAsFlow()

  private val adRemovalClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  /**
   * consumeAsFlow gives a flow that may be collected only once, so a second collection of
   * removeAdsClicks() throws.
   */
  private val adRemovalClickFlow = adRemovalClicks.consumeAsFlow()

  private val topicClicks = Channel<TeaserAdapterItem>(Channel.UNLIMITED)
  private val topicClickFlow = topicClicks.receiveAsFlow()

  /**
   * Holds the parent job of each holder's click collectors. An entry is replaced on every rebind,
   * and cancelling it stops all of that holder's collectors at once.
   */
  private val holderClickJobs = HashMap<TeaserViewHolder, Job>()
  /**
   * Set only during onBindViewHolder, so the launch calls in the click helpers take the current
   * holder's job as their parent. Outside that window it is null, and launches fall back to the
   * lifecycle scope alone.
   */
  private var bindClickJob: Job? = null

  fun teaserClicks() = primaryClickFlow
  fun commentsClicks() = secondaryClickFlow
  fun savedArticleClicks() = tertiaryClickFlow
  fun tagClicks() = quaternaryClickFlow
  fun removeAdsClicks() = adRemovalClickFlow
  fun topicsClicks() = topicClickFlow

  private fun setupClicksForChannel(flow: Flow<TeaserAdapterItem>, channel: Channel<TeaserAdapterItem>) {
    // Forwards holder clicks only while the owner is at least RESUMED. Collection is cancelled on
    // pause and restarted on resume. Each bind cancels the holder's previous collectors first.
    lifecycleOwner.lifecycleScope.launch(bindClickJob ?: EmptyCoroutineContext) {
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect {
          channel.trySend(it)
        }
      }
    }
  }

  private fun inflateInFeedPlacement(parent: ViewGroup) =
    LayoutInflater.from(parent.context).inflate(Layouts.view_in_feed_placement_container, parent, false)

  private fun inflateMpuAdvert(parent: ViewGroup): View =
    LayoutInflater.from(parent.context).inflate(AppLayoutRes.mpu_advert_container, parent, false).also {
      // Forces the ad view to the fixed ad dimensions, overriding whatever size the layout file
      // declares for it.
      it.findViewById<View>(AppIdRes.mcvAdView).apply {
        layoutParams.width = resources.getDimensionPixelSize(AppDimenRes.mpu_advert_width)
        layoutParams.height = resources.getDimensionPixelSize(AppDimenRes.mpu_advert_height)
      }
    }

  private fun inflateBottomSpacing(inflater: LayoutInflater, parent: ViewGroup) =
    TeaserPlaceholderViewHolder(
      inflater.inflate(Layouts.topic_bottom_spacing_item, parent, false)
    )

  private fun inflateTopicButton(inflater: LayoutInflater, parent: ViewGroup) =
    HomeFeedTopicButtonViewHolder.create(inflater, parent)

  private fun inflateFooter(inflater: LayoutInflater, parent: ViewGroup) =
    EmptyTeaserViewHolder(
      inflater.inflate(Layouts.view_home_feed_footer, parent, false)
    )

  private fun inflateTopicLabel(inflater: LayoutInflater, parent: ViewGroup) =
    HomeFeedTopicLabelViewHolder.create(inflater, parent)

  private fun inflateLatestNewsLabel(inflater: LayoutInflater, parent: ViewGroup): LatestNewsLabelViewHolder {
    val view = inflater.inflate(Layouts.view_latest_news_label, parent, false)
    return LatestNewsLabelViewHolder(view)
  }

  private fun removeAdsClick(holder: TeaserViewHolder, adRemovalFlow: Flow<TeaserAdapterItem>, adRemovalClicks: Channel<TeaserAdapterItem>) {
    lifecycleOwner.lifecycleScope.launch(bindClickJob ?: EmptyCoroutineContext) {
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // The holder's emitted item is ignored. The event carries the holder's root view and its
        // position, which is read at click time, so it reflects any moves since the bind.
        adRemovalFlow.collect {
          adRemovalClicks.trySend(SubscriptionEvent.Subscription(holder.itemView, holder.bindingAdapterPosition, SubscriptionTrigger.AD_FREE))
        }
      }
    }
  }

  override fun getItemViewType(teaserItem: TeaserSpecHolder): Int {
    return teaserAdapterDelegate.getItemViewType(teaserItem)
  }

  override fun getItemSize(teaserItem: TeaserSpecHolder): Int {
    return teaserAdapterDelegate.getItemSize(teaserItem)
  }


  /**
   * Resolves the item at this position and asks the delegate for its type, so both overloads
   * agree.
   */
  override fun getItemViewType(position: Int) = getItemViewType(getTeaserItem(position))

  override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
    return teaserAdapterDelegate.createTeaserViewHolder(parent, viewType)
  }

  fun getTeaserItem(position: Int): TeaserSpecHolder = getItem(position)

  /**
   * Upper bound is exclusive, e.g. with 5 items, 0 through 4 are valid and 5 is not.
   */
  fun isValidPosition(pos: Int): Boolean = pos in 0 until itemCount

  // Maps an index counted among article teasers only to its position in the full list.
  fun toAdapterPosition(originalPosition: Int): Int {
    // Example: with the list [label, article, article, ad, article] and originalPosition 2, the
    // label and the ad each add one, giving 4. That is the index of the third article.
    var adapterPosition = originalPosition
    var count = 0
    for (item in currentList) {
      if (item !is ArticleTeaserItem) {
        adapterPosition++
      } else {
        count++
      }
      // The check runs after counting, so non-article items after the target article are not
      // added. If the list has too few articles, every non-article item in the list is added.
      if (count == originalPosition + 1) {
        break
      }
    }
    return adapterPosition
  }

  // Maps a position in the full list back to its index among article teasers only.
  fun toOriginalPosition(adapterPosition: Int): Int {
    var originalPosition = adapterPosition
    // Counts the non-article items at indices 0 through adapterPosition inclusive and subtracts
    // them. With [label, article, article, ad, article], position 4 gives 2, and position 3 (the
    // ad) gives 1, the index of the preceding article. adapterPosition must be below the list
    // size, or currentList throws.
    for (i in 0..adapterPosition) {
      if (currentList[i] !is ArticleTeaserItem) {
        originalPosition--
      }
    }
    return originalPosition
  }

  override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) {
    onBindViewHolder(holder, position, emptyList())
  }

  override fun onBindViewHolder(holder: TeaserViewHolder, position: Int, payloads: List<Any>) {
    holder.bind(getTeaserItem(position), position, payloads)
    // Stops the collectors from this holder's previous bind, so a recycled holder does not forward
    // clicks twice.
    holderClickJobs.remove(holder)?.cancel()
    // Making it a child of the lifecycle scope's job cancels it when the scope ends. As a
    // SupervisorJob, a failing collector does not cancel its siblings.
    bindClickJob = SupervisorJob(lifecycleOwner.lifecycleScope.coroutineContext[Job]).also { holderClickJobs[holder] = it }
    when (holder) {
      is TeaserArticleViewHolder -> {
        setupClicksForChannel(holder.teaserClicks, primaryClicks)
        setupClicksForChannel(holder.commentsClicks, secondaryClicks)
        setupClicksForChannel(holder.savedArticlesClicks, tertiaryClicks)
        setupClicksForChannel(holder.tagClicks, quaternaryClicks)
      }
      is TeaserAdvertPlaceholderViewHolder -> {
        removeAdsClick(holder, holder.removeAdClicks(), adRemovalClicks)
      }
      is TeaserMpuAdViewHolder -> {
        removeAdsClick(holder, holder.selectToRemoveClicks, adRemovalClicks)
      }
      is HomeFeedTopicButtonViewHolder -> {
        setupClicksForChannel(holder.openTopicClicks(), topicClicks)
      }
      is HomeFeedTopicLabelViewHolder -> {
        setupClicksForChannel(holder.openTopicClicks(), topicClicks)
      }
    }
    // Cleared so that later launches outside a bind do not attach to this holder's job.
    bindClickJob = null
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder =
    when (TeaserType.fromOrdinal(viewType)) {
      TeaserType.MPU_ADVERT -> TeaserMpuAdViewHolder(inflateMpuAdvert(parent), subscriptionEnabled)
      // Uses the same fixed-size ad container as the MPU ad, with a different holder class.
      TeaserType.ADVERT_PLACEHOLDER -> TeaserAdvertPlaceholderViewHolder(inflateMpuAdvert(parent), subscriptionEnabled)
      TeaserType.IN_FEED_PLACEMENT -> PlaceholderViewHolder(inflateInFeedPlacement(parent))
      TeaserType.EMPTY_SPACE -> inflateBottomSpacing(LayoutInflater.from(parent.context), parent)
      TeaserType.HOME_FEED_FOOTER -> inflateFooter(LayoutInflater.from(parent.context), parent)
      TeaserType.HOME_FEED_TOPIC_LABEL -> inflateTopicLabel(LayoutInflater.from(parent.context), parent)
      TeaserType.HOME_FEED_TOPIC_BUTTON -> inflateTopicButton(LayoutInflater.from(parent.context), parent)
      TeaserType.LATEST_NEWS_LABEL -> inflateLatestNewsLabel(LayoutInflater.from(parent.context), parent)
      else -> createTeaserViewHolder(parent, viewType)
    }

  class LatestNewsLabelViewHolder(view: View) : TeaserViewHolder(view) {
    /**
     * Empty because the label layout shows static content and has no item data or clicks to bind.
     */
    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {}
  }
}
