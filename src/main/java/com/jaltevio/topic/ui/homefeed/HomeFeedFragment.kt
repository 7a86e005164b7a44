/*
 * Shows the home feed as a grid of teasers with a collapsing header, acting as the MVI view of a
 * `FeedStore`. `render` draws each state, and user actions enter `eventRelay` and reach the view
 * model through `events`. One-off labels go through `handleSideEffect` to navigation, snackbars or
 * item refreshes. App bar offsets drive `setAppBarOffsets`, which scales and recolours the header.
 * The scroll position and toolbar state survive view recreation through the activity-scoped
 * `BottomNavigationViewModel`, the saved-state bundle and a fragment result listener.
 * `onViewCreated` must build the adapter before the layout manager, because the span lookup reads
 * the adapter.
 */
package com.jaltevio.topic.ui.homefeed

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import auth.LoginRepository
import app.ui.BottomNavigationViewModel
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.utils.internal.ensureNeverFrozen
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.TeaserAdapterClick
import app.topic.ui.TeaserAdapterItem
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentHomeFeedBinding
import app.idling.TeaserListView
import com.jaltevio.topic.view.SnappedGridLayoutManager
import app.content.repository.AppConfig
import app.crop.CropCalculator
import extensions.ColorUtils
import extensions.hasView
import extensions.isFinishingOrDestroyed
import extensions.isFinishingOrNull
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding
import config.teaser.FlavorConfig
import app.ui.widgets.SnackbarUtils
import helpers.StatusBarUtils
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.lifecycle.delayedDestroy
import logging.Logger
import app.navigation2.NavFlow
import app.domain.check.Enabled
import subscription.SubscriptionRepository
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserAdapterContract
import app.teaser.adapter.TeaserListAdapter
import app.teaser.adapter.TeaserAdapterHelper
import app.time.TimestampFormatter
import kotlin.math.roundToInt

/**
 * Implements `ViewRenderer` and `ViewEvents`, so `homeFeedViewModel.onViewCreated(this, …)` can
 * bind it: states arrive in `render`, and actions leave through `events`.
 */
class HomeFeedFragment :
    HiltHomeFeedFragment(R.layout.fragment_home_feed),
    ViewRenderer<FeedStore.State>,
    ViewEvents<HomeFeedAction> {

    /**
     * Its `isEnabled()` chooses between the offline variant and the generic variant in `render`
     * and `showLoadingError`.
     */
    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var timeFormatter: TimestampFormatter

    @Inject
    lateinit var imageRatioResolver: CropCalculator

    @Inject
    lateinit var appSettings: LoginRepository

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    /**
     * The `viewModels` factory lambda reads this field. Injection must therefore finish before
     * `homeFeedViewModel` is first touched, which happens in `onViewCreated`.
     */
    @Inject
    internal lateinit var homeFeedViewModelFactory: HomeFeedViewModelFactory

    @Inject
    lateinit var configRepository: AppConfig

    /**
     * Both adapter fields are created in `setupListAdapter`. `isViewReady` checks
     * `teaserListAdapter` so that a state rendered before setup is dropped instead of throwing.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserListDependencies: TeaserAdapterContract
    /**
     * Pending adapter position for a smooth scroll. It comes from the saved-state bundle or a
     * fragment result, and it is cleared only after a scroll to a position above 0.
     */
    private var savedScrollPosition: Int? = null

    private val loginDelegate = LoginDelegate()
    private val homeFeedViewModel: HomeFeedViewModel
        by viewModels {
            HomeFeedViewModel.provideFactory(
                homeFeedViewModelFactory,
                subscriptionRepository
            )
        }
    private val binding: FragmentHomeFeedBinding by viewBinding(FragmentHomeFeedBinding::bind)
    /**
     * Scoped to the activity, so it outlives this view. `onStop` writes the list position and
     * toolbar offset and range here, and `showTeasers` and `restoreAppBarState` read them back
     * once.
     */
    private val scrollStateViewModel: BottomNavigationViewModel by activityViewModels()

    /**
     * `appBarOffset` is the last offset reported by the `AppBarLayout` (0 when expanded, negative
     * when collapsing). `appBarRange` is the negated total scroll range, so both share a sign.
     */
    private var appBarOffset = 0
    private var appBarRange = 0
    /**
     * The header sizes and the spinner height are measured once in `observeLayoutChanges`. Until
     * then they stay 0, and `setAppBarOffsets` scales them to 0.
     */
    private var headerHeight = 0
    private var headerWidth = 0
    private var spinnerVerticalOffset = 0

    /**
     * Lazy because `resources` needs an attached context. These values set the grid width and the
     * span sizes handed to the adapter.
     */
    private val teaserSpanCount by lazy { resources.getInteger(R.integer.teaser_list_span_count) }
    private val largeTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }
    private val smallTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }
    private val isTablet by lazy { resources.getBoolean(R.bool.is_tablet) }
    /**
     * True only after the adapter exists, while the activity is not finishing and the fragment
     * still has a view.
     */
    private val isViewReady: Boolean
        get() = ::teaserListAdapter.isInitialized &&
                !activity.isFinishingOrNull() && view != null

    private val isTabletLayout: Boolean
        get() = isTablet

    init {
        ensureNeverFrozen()
    }

    /**
     * Actions emitted here reach only the subscribers present at that moment, through `events`.
     */
    private val eventRelay = PublishSubject<HomeFeedAction>()

    /**
     * Binds the view model first, passing this fragment as the view and the view lifecycle wrapped
     * by `delayedDestroy(500L)`. Setup is then skipped if the activity is finishing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        homeFeedViewModel.onViewCreated(
            this,
            viewLifecycleOwner.essentyLifecycle().delayedDestroy(500L)
        )
        if (activity.isFinishingOrNull()) return

        // A non-null bundle always wins, yielding 0 if the key is missing. The in-memory value is
        // kept only when there is no bundle.
        savedScrollPosition =
            savedInstanceState?.getInt(STATE_SCROLL_POSITION) ?: savedScrollPosition
        setupStatusBar()
        setupContent(requireActivity())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Null is stored as 0, which `restoreScrollPosition` treats as "no scroll".
        outState.putInt(STATE_SCROLL_POSITION, savedScrollPosition ?: 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * The list position can only be read while a view exists, but the toolbar offset and range are
     * saved in every case.
     */
    override fun onStop() {
        if (this.view != null) {
            scrollStateViewModel.homeFeedScrollPosition =
                (binding.rvHomeFeedFragment.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        }
        scrollStateViewModel.homeFeedToolbarOffset = appBarOffset
        scrollStateViewModel.homeFeedToolbarScrollRange = appBarRange
        super.onStop()
    }

    /**
     * The fragment result listener is re-registered against the current view lifecycle. The scroll
     * restore runs after 200 ms, before the `Resume` action at 500 ms. Both coroutines are
     * cancelled with the fragment's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        registerScrollPositionListener()
        lifecycleScope.launch {
            delay(500)
            onEvent(HomeFeedAction.Resume)
        }
        lifecycleScope.launch {
            delay(200)
            restoreScrollPosition()
        }
    }

    override fun onPause() {
        // Sent before `super.onPause()`, so the store sees `Pause` while the fragment is still
        // resumed.
        onEvent(HomeFeedAction.Pause)
        super.onPause()
    }

    /**
     * Detaches the layout manager, adapter and scroll listeners before the view goes away. The
     * recycler may share an activity-wide view pool set in `setupContent`.
     */
    override fun onDestroyView() {
        if (hasView()) {
            with(binding.rvHomeFeedFragment) {
                layoutManager = null
                adapter = null
                clearOnScrollListeners()
            }
        }
        super.onDestroyView()
    }

    override fun events(observer: Observer<HomeFeedAction>): Disposable = eventRelay.subscribe(observer)

    /**
     * The branches are ordered: an error beats loading, loading beats an empty list, and only a
     * non-empty list shows teasers. Loading shows error view type 0 inside the error container and
     * hides the refresh layout. Error type 1 is used when the network check is disabled, and 2
     * otherwise.
     */
    override fun render(model: FeedStore.State) {
        if (!isViewReady) return
        val isActivityFinishingOrBeingDestroyed = activity.isFinishingOrDestroyed()
        if (isActivityFinishingOrBeingDestroyed) {
            Logger.debug("Activity is null, finishing or being destroyed, so stop now.")
            return
        }
        if (model.error != null) {
            Logger.error(model.error)
            if (!networkChecker.isEnabled()) {
                showErrorState(1)
            } else {
                showErrorState(2)
            }
            binding.nsvHomeFeedErrorView.setVisible()
        } else if (model.isLoading) {
            binding.errorViewHomeFeed.showErrorType(0)
            binding.srlHomeFeedFragment.visibility = View.GONE
            binding.nsvHomeFeedErrorView.setVisible()
        } else if (model.teaserItems.isNullOrEmpty()) {
            showLoadingError()
        } else {
            // `topicsNumber` is the size of `homeFeedItems`, or 0 if it is null. It gates the
            // spinner and label setup in `showTeasers`.
            showTeasers(model.teaserItems!!, model.homeFeedItems?.size ?: 0)
            hideErrorState()
        }
    }

    /**
     * Maps each store label to one UI effect. Article and topic labels navigate, `TeaserChanged`
     * rebinds a single item, and `SavedStateChanged` shows a snackbar.
     */
    fun handleSideEffect(sideEffect: FeedStore.Label) {
        when (sideEffect) {
            is FeedStore.Label.TopicClicked -> openTopic(
                sideEffect.topicKey,
                sideEffect.topicName,
                sideEffect.position
            )

            is FeedStore.Label.SubscriptionRequired -> openSubscriptionTrigger(sideEffect.trigger)
            is FeedStore.Label.OpenArticle -> openArticle(sideEffect.articleAction, false)
            is FeedStore.Label.OpenArticleComments -> openArticle(sideEffect.articleAction, true)
            is FeedStore.Label.TeaserChanged -> notifyTeaserChanged(sideEffect.position)
            is FeedStore.Label.SavedStateChanged -> showSavedState(sideEffect.isSaved)
            is FeedStore.Label.SsoLogin -> openSsoLogin(sideEffect.eventOrigin)
            is FeedStore.Label.TagClicked -> openTag(
                sideEffect.topicKey,
                sideEffect.tagName
            )
        }
    }

    /**
     * Every UI source (clicks, refresh, lifecycle, scroll tracking) funnels through here into
     * `eventRelay`.
     */
    fun onEvent(event: HomeFeedAction) = eventRelay.onNext(event)

    /**
     * Listens on the activity's fragment manager for as long as the view lives. A result without
     * the key keeps the current pending position, or uses 0.
     */
    private fun registerScrollPositionListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            SCROLL_POSITION_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            savedScrollPosition =
                bundle.getInt(
                    SCROLL_POSITION_RESULT_KEY,
                    savedScrollPosition ?: 0
                )
        }
    }

    /**
     * Converts the adapter position to the store's original position. `itemArticle` throws if the
     * clicked position is not an article teaser.
     */
    private fun buildTeaserArticleClick(click: TeaserAdapterClick) =
        ArticleAction.create(
            click,
            teaserListAdapter.toOriginalPosition(click.position),
            itemArticle(click.position)
        )

    /**
     * Maps 0–100 onto 70–100. For example, 50 gives 50/100·30+70 = 85, 0 gives 70 and 100 gives
     * 100, so the logo never shrinks below 70 %.
     */
    private fun toAppBarPercent(verticalOffset: Int): Int =
        verticalOffset.toDouble().div(100).times(30).plus(70).roundToInt()

    /**
     * The store reports original positions, so the position is translated back to an adapter
     * position before rebinding. The payload is null.
     */
    private fun notifyTeaserChanged(originalPosition: Int) {
        teaserListAdapter.run { notifyItemChanged(toAdapterPosition(originalPosition), null) }
    }

    private fun openArticle(teaserArticleClick: ArticleAction, redirectToComments: Boolean = false) {
        if (activity.isFinishingOrNull()) return
        // The article flow receives the adapter position, translated back from the original
        // position held in the `ArticleAction`.
        navigateToFlow(
            NavFlow.SingleArticleFlow(
                articleUi = teaserArticleClick.articleUi,
                redirectToComments = redirectToComments,
                teaserPosition = teaserListAdapter.toAdapterPosition(
                    teaserArticleClick.position
                )
            )
        )
    }

    private fun openTopic(topicKey: String, topicName: String, position: Int) {
        navigateToFlow(
            NavFlow.SingleTopicFlow(
                topicKey = topicKey,
                activityTitle = topicName,
                position = position
            )
        )
    }

    private fun openSubscriptionTrigger(trigger: SubscriptionTrigger) {
        navigateToFlow(NavFlow.SubscriptionFlow(trigger))
    }

    /**
     * Tags reuse the topic flow, with the tag name as the title and no position.
     */
    private fun openTag(topicKey: String, tagName: String) {
        if (activity.isFinishingOrNull()) return
        navigateToFlow(
            NavFlow.SingleTopicFlow(
                topicKey = topicKey,
                activityTitle = tagName
            )
        )
    }

    /**
     * Runs only when both values were saved and the range is non-zero, because a zero range would
     * divide by zero in `calcOffsetPercent`. The bar stays expanded unless the offset equals the
     * range (fully collapsed). The offset is then cleared so the restore happens once, while the
     * range is kept as a fallback for `listenAppBarOffset`.
     */
    private fun restoreAppBarState() {
        val offset = scrollStateViewModel.homeFeedToolbarOffset ?: return
        val range = scrollStateViewModel.homeFeedToolbarScrollRange ?: return
        if (range != 0) {
            setAppBarOffsets(offset, range)
            binding.homeFeedHeader.appbarHomeFeed.setExpanded(scrollStateViewModel.homeFeedToolbarOffset != range)
            appBarOffset = offset
            appBarRange = range
            scrollStateViewModel.homeFeedToolbarOffset = null
        }
    }

    private fun restoreScrollPosition() {
        val position = savedScrollPosition ?: return
        if (binding.rvHomeFeedFragment.layoutManager == null) return

        // Posted so that the scroll runs after any pending layout. Positions of 0 or less are
        // ignored and stay pending.
        binding.rvHomeFeedFragment.post {
            if (view == null || position <= 0) {
                return@post
            }
            binding.rvHomeFeedFragment.smoothScrollToPosition(position)
            savedScrollPosition = null
        }
    }

    /**
     * The activity-scoped position saved in `onStop` is applied once, with an instant scroll, and
     * then cleared. Spinner, labels and app bar state are refreshed on every non-empty render.
     */
    private fun showTeasers(newData: List<Teaser>, topicsNumber: Int) {
        teaserListAdapter.submitList(newData)
        scrollStateViewModel.homeFeedScrollPosition?.let {
            Logger.debug("#restoring home feed scroll position: $it")
            binding.rvHomeFeedFragment.scrollToPosition(it)
            scrollStateViewModel.homeFeedScrollPosition = null
        }
        binding.srlHomeFeedFragment.isRefreshing = false

        setupTopicSpinner(buildSpinnerItems(newData), topicsNumber)
        setupTopicLabels(buildTopicLabels(newData), topicsNumber)
        restoreAppBarState()
    }

    /**
     * Each adapter click flow is collected in the view lifecycle scope, so collection stops with
     * the view. Clicks are forwarded only if `isArticleClickable` passes. The casts throw if a
     * flow emits another item type, and the `!!` throws if the placeholder drawable cannot be
     * loaded.
     */
    private fun setupListAdapter() {
        teaserListDependencies = TeaserAdapter(
            createTeaserCallbacks(),
            imageRatioResolver,
            AppCompatResources.getDrawable(requireContext(), flavorConfig.placeholderIcon)!!
        )

        teaserListAdapter =
            TeaserListAdapter(
                teaserListDependencies,
                viewLifecycleOwner,
                configRepository.isReadingMode
            )
        teaserListAdapter.apply {
            teaserClicks().onEach {
                val click = it as TeaserAdapterClick
                if (isArticleClickable(click)) onEvent(HomeFeedAction.TeaserClicked(buildTeaserArticleClick(click)))
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            commentsClicks().onEach {
                val click = it as TeaserAdapterClick
                if (isArticleClickable(click)) onEvent(HomeFeedAction.CommentsClicked(buildTeaserArticleClick(click)))
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            savedArticleClicks().onEach {
                val click = it as TeaserAdapterClick
                if (isArticleClickable(click)) onEvent(HomeFeedAction.SavedArticleClicked(buildTeaserArticleClick(click)))
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            tagClicks().onEach {
                val click = it as TeaserAdapterClick
                if (isArticleClickable(click)) onEvent(HomeFeedAction.TagClicked(buildTeaserArticleClick(click)))
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            topicsClicks().onEach {
                val openTopic = it as TeaserAdapterItem.OpenTopic
                onEvent(HomeFeedAction.ContinueToTopicClicked(topicKey = openTopic.topicKey, topicName = openTopic.name, position = openTopic.position))
            }.launchIn(
                viewLifecycleOwner.lifecycleScope
            )
            removeAdsClicks().onEach { onEvent(HomeFeedAction.RemoveAdsClicked) }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
        (binding.rvHomeFeedFragment.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.rvHomeFeedFragment.adapter = teaserListAdapter
    }

    /**
     * `clearOnScrollListeners` removes every scroll listener on the list, and it runs only when
     * there are no more labels than topics. `positions` keeps the list order, which
     * `findNearestIndex` expects to be ascending.
     */
    private fun setupTopicLabels(
        labelsList: Map<Int, Pair<String, String>>,
        topicsNumber: Int
    ) {
        if (labelsList.size <= topicsNumber) {
            binding.rvHomeFeedFragment.clearOnScrollListeners()
        }
        val positions = ArrayList(labelsList.keys)

        binding.rvHomeFeedFragment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example with labels at 0, 12 and 30: a first visible item of 20 resolves to 12,
            // shows that label's name and tracks its key. A first visible item of 12 resolves to
            // 0, because the match is strictly lower, and shows the logo. Tracking fires only when
            // the text changes.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = binding.rvHomeFeedFragment.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                val nearestPosition = findNearestIndex(position, positions)
                val (topicName, topicKey) = labelsList[nearestPosition] ?: return
                if (binding.homeFeedHeader.lblTopicName.text != topicName) {
                    if (nearestPosition != 0) {
                        binding.homeFeedHeader.lblTopicName.text = topicName
                        binding.homeFeedHeader.ivLogo.setGone()
                        binding.homeFeedHeader.lblTopicName.setVisible()
                        onEvent(HomeFeedAction.TrackHeaderDisplayed(topicKey))
                    } else {
                        binding.homeFeedHeader.lblTopicName.text = ""
                        binding.homeFeedHeader.ivLogo.setVisible()
                        binding.homeFeedHeader.lblTopicName.setGone()
                    }
                }
            }
        })
    }

    /**
     * Built once: only while the spinner has no adapter and the label count equals `topicsNumber`.
     * The drop-down sits below the spinner, offset by its measured height plus a small margin.
     */
    private fun setupTopicSpinner(spinnerItems: List<Pair<Int, String>>, topicsNumber: Int) {
        if (binding.homeFeedHeader.spinnerTopics.adapter == null && spinnerItems.size == topicsNumber) {
            val adapter = ArrayAdapter(
                requireActivity(),
                R.layout.view_home_feed_spinner_item,
                spinnerItems.map { it.second }.toMutableList()
            )
            adapter.setDropDownViewResource(R.layout.view_home_feed_spinner_drop_down_text)
            val positionToNamePair = spinnerItems.map { it.first }.toMutableList()

            binding.homeFeedHeader.spinnerTopics.adapter = adapter
            val offset =
                spinnerVerticalOffset + requireContext().resources.getDimension(R.dimen.viewMarginSmall)
            binding.homeFeedHeader.spinnerTopics.dropDownVerticalOffset = offset.toInt()
            binding.homeFeedHeader.spinnerTopics.setSelection(Int.MIN_VALUE, false)
            binding.homeFeedHeader.spinnerTopics.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Scrolls to the item after the chosen label: a label at 12 scrolls to 13.
                    // Only the first label (position 0, index 1) expands the app bar, and every
                    // other label collapses it.
                    val spacedIndex =
                        positionToNamePair[position] + 1
                    binding.rvHomeFeedFragment.post {
                        view?.let {
                            (binding.rvHomeFeedFragment.layoutManager as SnappedGridLayoutManager).smoothScrollToPosition(
                                binding.rvHomeFeedFragment,
                                spacedIndex
                            )
                            binding.homeFeedHeader.appbarHomeFeed.setExpanded(spacedIndex == 1, true)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // No op
                }
            }
        }
    }

    private fun setupStatusBar() {
        StatusBarUtils.applyStyle(requireActivity(), StatusBarUtils.Style.HomeFeed(requireActivity()))
    }

    /**
     * The range is negated, giving the same sign as the offset, and falls back to the stored range
     * while the bar reports 0. For example, totalScrollRange 200 and offset -50 give range -200
     * and a 75 % offset.
     */
    private fun listenAppBarOffset() {
        binding.homeFeedHeader.appbarHomeFeed.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            if (i != appBarOffset) {
                appBarOffset = i
                var range: Int? = if (hasView()) binding.homeFeedHeader.appbarHomeFeed.totalScrollRange * -1 else null
                if (range == 0) {
                    range = scrollStateViewModel.homeFeedToolbarScrollRange
                }
                if (range != null && range != 0) {
                    appBarRange = range
                    setAppBarOffsets(i, range)
                }
            }
        })
    }

    /**
     * The first listener measures the header pieces on the first layout that has a view and then
     * removes itself. It also sets the app bar height to twice the toolbar height.
     */
    private fun observeLayoutChanges() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasView()) {
                    headerHeight = binding.homeFeedHeader.ivLogo.height
                    headerWidth = binding.homeFeedHeader.lblHeaderTitle.width
                    spinnerVerticalOffset = binding.homeFeedHeader.spinnerTopics.height
                    binding.homeFeedHeader.appbarHomeFeed.layoutParams.height = binding.homeFeedHeader.toolbarHomeFeed.height * 2
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // Reveals the app bar once its height differs from the toolbar height plus the status bar
        // height, then stops listening.
        binding.homeFeedHeader.appbarHomeFeed.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasView() && binding.homeFeedHeader.appbarHomeFeed.height != binding.homeFeedHeader.toolbarHomeFeed.height + StatusBarUtils.statusBarHeight(requireContext())) {
                    binding.homeFeedHeader.appbarHomeFeed.setVisible()
                    binding.homeFeedHeader.appbarHomeFeed.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * The adapter must exist before `createLayoutManager`, because its span lookup queries
     * `teaserListAdapter`. The cast requires the host activity to be a `TeaserListView`. When that
     * activity supplies a pool, it is shared and children are recycled into it on detach.
     */
    private fun setupContent(activity: Activity) {
        setupListAdapter()
        observeLayoutChanges()
        listenAppBarOffset()

        val layoutManager = createLayoutManager(activity)
        with(binding.rvHomeFeedFragment) {
            this.layoutManager = layoutManager
            (activity as TeaserListView).getRecycledViewPool()?.let {
                setRecycledViewPool(it)
                layoutManager.setRecycleChildrenOnDetach(true)
            }
        }

        // A pull-to-refresh and the error view's retry both send the same `Refresh` action.
        binding.srlHomeFeedFragment
            .setOnRefreshListener { onEvent(HomeFeedAction.Refresh) }
        binding.errorViewHomeFeed
            .setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
                override fun onRefresh() {
                    onEvent(HomeFeedAction.Refresh)
                }
            })
    }

    private fun showSavedState(isArticleSaved: Boolean) {
        if (activity.isFinishingOrNull()) return
        val text = if (isArticleSaved) R.string.teaser_list_saved_articles else R.string.teaser_list_removed_from_saved_articles
        SnackbarUtils.showSimple(binding.root, getString(text))
    }

    /**
     * Hides the list container only. `render` makes the error container visible afterwards.
     */
    private fun showErrorState(errorType: Int) {
        binding.srlHomeFeedFragment.visibility = View.GONE
        binding.errorViewHomeFeed.showErrorType(errorType)
    }

    /**
     * Shows a snackbar only when the error view holds no error, and leaves all visibility
     * unchanged.
     */
    private fun showLoadingError() {
        if (activity.isFinishingOrNull()) return
        if (!binding.errorViewHomeFeed.hasError()) {
            val error = if (networkChecker.isEnabled()) {
                R.string.snackbar_topic_loading_error
            } else {
                R.string.offline_text
            }
            SnackbarUtils.showErrorNoAnchor(binding.root, getString(error))
        }
    }

    private fun hideErrorState() {
        // Passes -1 to the error view, hides its container and shows the list again.
        binding.errorViewHomeFeed.showErrorType(-1)
        binding.nsvHomeFeedErrorView.setGone()
        binding.srlHomeFeedFragment.setVisible()
    }

    private fun openSsoLogin(eventOrigin: SsoEventOrigin) {
        navigateToFlow(NavFlow.AuthFlow(eventOrigin))
    }

    /**
     * The span size comes from the adapter's item size, which is large, small or the full
     * `teaserSpanCount` via `createTeaserCallbacks`. It falls back to 1 while the activity is
     * finishing or for an invalid position.
     */
    private fun createLayoutManager(activity: Activity) =
        SnappedGridLayoutManager(activity, teaserSpanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (activity.isFinishingOrNull()) 1
                    else if (teaserListAdapter.isValidPosition(position)) teaserListAdapter.getItemSize(
                        teaserListAdapter.getTeaserItem(
                            position
                        )
                    )
                    else 1
            }
        }

    /**
     * Negative positions, for example a click on a view that is no longer bound, are ignored.
     */
    private fun isArticleClickable(it: TeaserAdapterItem) = it.position >= 0 && !activity.isFinishingOrNull()

    /**
     * The logo height is scaled to 70–100 % of its measured height, while the title width is
     * scaled to 0–100 %. For example, offset -50 with range -200 gives 75 %, so the logo gets
     * `toAppBarPercent(75)` = 93 % and the title gets 75 %. Every colour is blended with the 0–1
     * fraction, which is 1 when expanded and 0 when collapsed.
     */
    private fun setAppBarOffsets(verticalOffset: Int, appBarRange: Int) {
        val offsetPercent = calcOffsetPercent(verticalOffset, appBarRange)
        val percent = toAppBarPercent(offsetPercent) / 100F
        val headerParams = binding.homeFeedHeader.ivLogo.layoutParams
        headerParams.height = (headerHeight * percent).roundToInt()
        binding.homeFeedHeader.ivLogo.requestLayout()

        val percentOnlyTopic = offsetPercent / 100F
        val topicParams = binding.homeFeedHeader.lblHeaderTitle.layoutParams
        topicParams.width = (headerWidth * percentOnlyTopic).roundToInt()
        binding.homeFeedHeader.lblHeaderTitle.requestLayout()

        binding.homeFeedHeader.viewHeaderBackground.setBackgroundTintList(
            ColorStateList.valueOf(
                ColorUtils.blend(
                    ContextCompat.getColor(requireContext(), android.R.color.black),
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryOnly),
                    percentOnlyTopic
                )
            )
        )
        binding.homeFeedHeader.lblHeaderTitle.setTextColor(
            ColorStateList.valueOf(
                ColorUtils.blend(
                    ContextCompat.getColor(requireContext(), android.R.color.white),
                    ContextCompat.getColor(requireContext(), R.color.colorOnPrimaryOnly),
                    percentOnlyTopic
                )
            )
        )
        binding.homeFeedHeader.ivHeaderIcon.setColorFilter(
            ColorUtils.blend(
                ContextCompat.getColor(requireContext(), android.R.color.white),
                ContextCompat.getColor(requireContext(), R.color.colorOnPrimaryOnly),
                percentOnlyTopic
            )
        )
        binding.homeFeedHeader.appbarHomeFeed.setBackgroundTintList(
            ColorStateList.valueOf(
                ColorUtils.blend(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryOnly),
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryContainer),
                    percentOnlyTopic
                )
            )
        )
        binding.homeFeedHeader.ivLogo.setColorFilter(
            ColorUtils.blend(
                ContextCompat.getColor(requireContext(), R.color.colorOnPrimaryOnly),
                ContextCompat.getColor(requireContext(), R.color.colorOnSurface),
                percentOnlyTopic
            )
        )
    }

    /**
     * Gives 100 when expanded and 0 when fully collapsed. For example, (0, -200) gives 100, (-50,
     * -200) gives 100 − (−0.5)(−50) = 75, and (-200, -200) gives 0. Callers must never pass a zero
     * range.
     */
    private fun calcOffsetPercent(verticalOffset: Int, toolbarOffset: Int) =
        (100.0 - 100.0 / toolbarOffset * verticalOffset).roundToInt()

    /**
     * Supplies the adapter with span sizes, the ads flag and placeholders on tablets. The
     * visibility callback reads the orientation at call time, returning true only in landscape. A
     * null timestamp is formatted as 0.
     */
    private fun createTeaserCallbacks() = object : TeaserAdapterHelper {
        override fun isAdvertEnabled(): Boolean = configRepository.isAdsEnabled
        override fun getLargeItemSize(): Int = largeTeaserSpanSize
        override fun getSmallItemSize(): Int = smallTeaserSpanSize
        override fun getDefaultItemSize(): Int = teaserSpanCount
        override fun isPlaceholderEnabled(): Boolean = isTabletLayout
        override fun getIsVisibleCallback(): () -> Boolean {
            return {
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            }
        }

        override fun getTimestampFormatter(): (Long?) -> String {
            return {
                timeFormatter.formatElapsed(it ?: 0L)
            }
        }
    }

    // Last label position above the first visible item, or 0 if there is none.
    private fun findNearestIndex(target: Int, list: List<Int>) =
        list.reversed().firstOrNull { it < target } ?: 0

    /**
     * Throws `IllegalArgumentException` for any teaser that is not an article, including labels
     * and topic items.
     */
    private fun itemArticle(position: Int) =
        (teaserListAdapter.getTeaserItem(position) as? Teaser.ArticleTeaserItem)?.article
            ?: throw IllegalArgumentException("Position $position is not an article")

    /**
     * Produces (position, name) pairs in list order. The spinner index maps back to a position
     * through these pairs.
     */
    private fun buildSpinnerItems(newData: List<Teaser>) =
        newData.filterIsInstance<Teaser.HomeFeedTopicLabelItem>().map { it.position to it.name }

    /**
     * Keys are positions, so a duplicate position keeps the last label. `mutableMapOf` preserves
     * insertion order.
     */
    private fun buildTopicLabels(newData: List<Teaser>) =
        newData.filterIsInstance<Teaser.HomeFeedTopicLabelItem>()
            .associateTo(mutableMapOf()) {
                it.position to (it.name to it.topicKey)
            }

    /**
     * The state key and the result key share a string but are read from different bundles: saved
     * instance state versus fragment results.
     */
    companion object {
        private const val SCROLL_POSITION_REQUEST_KEY = "homeFeedScrollPositionRequest"
        private const val SCROLL_POSITION_RESULT_KEY = "homeFeedScrollPosition"
        private const val STATE_SCROLL_POSITION = "homeFeedScrollPosition"
    }
}
