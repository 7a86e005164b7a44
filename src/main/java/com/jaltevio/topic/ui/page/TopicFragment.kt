/*
 * Shows one topic's teaser list in a grid RecyclerView and acts as the view side of an MVI store.
 * In onViewCreated the fragment hands itself to TopicViewModel, which then calls render with each
 * PageState and handleSideEffect with each one-off effect. Events go the other way through
 * dispatchEvent into a PublishSubject that the view model subscribes to via events(). Adapter
 * click flows become ArticleAction-carrying events, and side effects either navigate, show
 * snackbars or notify single adapter rows. Scroll position is kept in two places:
 * savedScrollPosition (instance state, fragment results, opened articles) and the activity-scoped
 * BottomNavigationViewModel (written in onStop, read once in setItems).
 */
package com.jaltevio.topic.ui.page

import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserAdapterContract
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser.adapter.TeaserListAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.list.RecyclerViewDecorator
import app.list.TeaserListDecorator
import app.auth2.AuthEventListener
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.ui.page.TopicStore.PageSideEffect
import com.jaltevio.topic.ui.page.TopicStore.PageState
import com.jaltevio.topic.R
import app.ui.AuthErrorHandler
import app.ui.BottomNavigationViewModel
import app.content.repository.AppConfig
import com.jaltevio.topic.databinding.FragmentTopicBinding
import app.deeplink2.DeepLink
import extensions.isFinishingOrDestroyed
import extensions.viewBinding
import config.teaser.FlavorConfig
import app.crop.CropCalculator
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.lifecycle.delayedDestroy
import app.resource.Integers
import logging.Logger
import app.navigation2.NavFlow
import app.navigation2.FlowListener as ToFlowNavigatable
import app.navigation2.navigateToDeepLink
import app.domain.check.Enabled
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import tracking.ItemPositionTracker
import app.resource.string.Strings
import app.ui.widgets.SnackbarUtils
import subscription.SubscriptionRepository
import app.topic.ui.TeaserAdapterItem
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.TeaserAdapterClick
import app.idling.TeaserListView
import app.theme.res.AppBoolRes
import app.theme.res.AppDimenRes
import app.time.TimestampFormatter

/**
 * Implements both MVI view contracts: ViewRenderer receives PageState, and ViewEvents exposes
 * PageEvent. The fragment never holds the store itself.
 */
class TopicFragment : HiltTopicPageFragment(R.layout.fragment_topic), ViewRenderer<PageState>, ViewEvents<PageEvent> {

    /**
     * Registered in onCreate through registerLoginDelegate, so auth callbacks follow the fragment
     * lifecycle, not the view lifecycle.
     */
    private val loginDelegate = LoginDelegate()
    /**
     * Activity-scoped, so it outlives this fragment's view and is shared with other fragments of
     * the activity; entries are keyed by topicKey.
     */
    private val scrollPositionStore: Lazy<BottomNavigationViewModel>
    private val topicViewModel: Lazy<TopicViewModel>
    private val binding by viewBinding(FragmentTopicBinding::bind)
    /**
     * Resource-backed values are lazy because the init block runs at construction, before the
     * fragment has a context; the first read must come after attach.
     */
    private val spanCount: Lazy<Int>
    private val largeSpanSize: Lazy<Int>
    private val smallSpanSize: Lazy<Int>
    private val isTablet: Lazy<Boolean>
    private val mainHandler: Handler
    /**
     * The single outgoing channel for every PageEvent; only observers subscribed at the moment of
     * onNext receive an event, as PublishSubject keeps no history.
     */
    private val eventRelay: PublishSubject<PageEvent>
    /**
     * Filled from the "TOPIC_KEY" argument in onCreate and again in the view model factory; it
     * becomes an empty string when the argument is absent.
     */
    lateinit var topicKey: String
    private var isSubscriptionRequired: Boolean = false
    private lateinit var teaserListAdapter: TeaserListAdapter
    private var teaserAdapterContract: TeaserAdapterContract? = null
    /**
     * Holds a position in the adapter's original item numbering; restoreScrollPosition converts it
     * with toAdapterPosition before scrolling. It is cleared only after a smooth scroll actually
     * starts.
     */
    private var savedScrollPosition: Int? = null
    /**
     * Created in onViewCreated and dropped in onDestroyView; onPause reads its viewed percentage,
     * which becomes 0 when the tracker is null.
     */
    private var scrollPositionTracker: ItemPositionTracker? = null


    /**
     * The field-injected members below are read by the view model factory, setupListAdapter and
     * render, so none of those paths may run before injection.
     */
    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var configRepository: AppConfig

    @Inject
    lateinit var timeFormatter: TimestampFormatter

    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var imageRatioResolver: CropCalculator

    @Inject
    lateinit var topicViewModelFactory: TopicPageFactory

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    companion object Factory {
        /**
         * The argument keys written here must match the ones read in init and in
         * loadTopicKeyFromArguments, or the topic key falls back to an empty string.
         */
        fun newInstance(topicKey: String, isSubscriptionRequired: Boolean): TopicFragment {
            val topicFragment = TopicFragment()
            val args = Bundle()
            args.putString("TOPIC_KEY", topicKey)
            args.putBoolean("IS_SUBSCRIPTION_REQUIRED", isSubscriptionRequired)
            topicFragment.arguments = args
            return topicFragment
        }
    }

    init {
        scrollPositionStore = activityViewModels<BottomNavigationViewModel>()
        // This factory lambda runs only when topicViewModel.value is first read, in onViewCreated.
        // It copies the arguments into fields first, then builds the factory from injected
        // members.
        topicViewModel = viewModels<TopicViewModel> {
            arguments?.let { args ->
                topicKey = args.getString("TOPIC_KEY") ?: ""
                isSubscriptionRequired = args.getBoolean("IS_SUBSCRIPTION_REQUIRED", false)
            }
            TopicViewModel.provideFactory(
                topicViewModelFactory,
                topicKey,
                isSubscriptionRequired,
                subscriptionRepository
            )
        }
        spanCount = lazy {
            resources.getInteger(Integers.teaser_list_span_count)
        }
        largeSpanSize = lazy {
            resources.getInteger(Integers.teaser_list_span_size_large_teaser)
        }
        smallSpanSize = lazy {
            resources.getInteger(Integers.teaser_list_span_size_small_teaser)
        }
        isTablet = lazy {
            resources.getBoolean(AppBoolRes.is_tablet)
        }
        // Bound to the main looper; onDestroyView clears all of its pending callbacks and
        // messages.
        mainHandler = Handler(Looper.getMainLooper())
        this.eventRelay = PublishSubject()
    }

    /**
     * The adapter exists only after setupLayout, so before onViewCreated finishes, or after its
     * early return for a finishing activity, render and the delayed spinner update do nothing.
     */
    private fun isViewReady(): Boolean {
        return ::teaserListAdapter.isInitialized
                && !activity.isFinishingOrDestroyed()
                && view != null
    }

    /**
     * The adapter is built before the layout manager because the span lookup reads
     * teaserListAdapter. The activity must implement TeaserListView, or the cast throws. When it
     * offers a shared pool, recycleChildrenOnDetach returns the views to that pool when the layout
     * manager is detached.
     */
    private fun setupLayout(activity: Activity) {
        setupListAdapter()
        val layoutManager = createGridLayoutManager(activity)
        binding.rvTopicFragment.layoutManager = layoutManager
        (activity as TeaserListView).getRecycledViewPool()?.let {
            binding.rvTopicFragment.setRecycledViewPool(it)
            layoutManager.recycleChildrenOnDetach = true
        }
        // Pull-to-refresh forces a refresh at once, while the error view's refresh button goes
        // through a 2-second delay.
        binding.swipeContainer.setOnRefreshListener { requestRefresh() }
        binding.generalErrorView.setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
                refreshWithDelay()
            }
        })
    }

    /**
     * Each teaser reports its own span width through the adapter, which uses the helper callbacks
     * below. For instance, with a span count of 2, a large size of 2 and a small size of 1, a
     * large teaser fills a row and two small ones share a row. Invalid positions and a finishing
     * activity fall back to 1.
     */
    private fun createGridLayoutManager(activity: Activity): GridLayoutManager {
        val layoutManager = GridLayoutManager(activity, spanCountOf())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (!activity.isFinishingOrDestroyed() && teaserListAdapter.isValidPosition(position)) {
                    teaserListAdapter.getItemSize(teaserListAdapter.getTeaserItem(position))
                } else {
                    1
                }
            }
        }
        return layoutManager
    }

    /**
     * Must run during onViewCreated: every click flow is collected in
     * viewLifecycleOwner.lifecycleScope, so collection stops when the view is destroyed. The !!
     * throws if the flavor's placeholder drawable cannot be resolved.
     */
    private fun setupListAdapter() {
        val adapterCallbacks = createAdapterCallbacks()
        teaserAdapterContract = TeaserAdapter(
            teaserAdapterHelperDelegate = adapterCallbacks,
            imageRatioResolver = imageRatioResolver,
            emptyPlaceHolder = AppCompatResources.getDrawable(requireContext(), flavorConfig.placeholderIcon)!!
        )

        val isReadingMode = configRepository.isReadingMode
        teaserListAdapter = TeaserListAdapter(teaserAdapterContract as TeaserAdapter, viewLifecycleOwner, isReadingMode)

        teaserListAdapter.teaserClicks().onEach {
            // The flow element is cast to TeaserAdapterClick; isValidClick drops negative
            // positions, such as RecyclerView.NO_POSITION, and clicks arriving while the activity
            // is finishing.
            val click = it as TeaserAdapterClick
            if (click.isValidClick()) {
                dispatchEvent(
                        PageEvent.TeaserClicked(
                                mapTeaserClick(click)
                        )
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter.commentsClicks().onEach {
            val click = it as TeaserAdapterClick
            if (click.isValidClick()) {
                dispatchEvent(
                    PageEvent.CommentsClicked(
                        mapTeaserClick(click)
                    )
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.savedArticleClicks().onEach {
            val click = it as TeaserAdapterClick
            if (click.isValidClick()) {
                dispatchEvent(
                    PageEvent.SavedArticleClicked(
                        mapTeaserClick(click)
                    )
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.tagClicks().onEach {
            val click = it as TeaserAdapterClick
            if (click.isValidClick()) {
                dispatchEvent(
                    PageEvent.TagClicked(
                        mapTeaserClick(click)
                    )
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // This click carries no position, so it is forwarded without the validity check.
        teaserListAdapter.removeAdsClicks().onEach {
            dispatchEvent(PageEvent.RemoveAdsClicked)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Change animations are turned off so payload-only notifyItemChanged calls, such as a new
        // comment count, rebind without a crossfade. The cast requires the RecyclerView's animator
        // to be a SimpleItemAnimator.
        val concatAdapter = wrapWithAnimations(teaserListAdapter)
        (binding.rvTopicFragment.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }
        binding.rvTopicFragment.adapter = concatAdapter
    }

    /**
     * The click's position is an adapter position. getArticleAt throws IllegalArgumentException
     * when that row is not an ArticleTeaserItem, and the action also records the row's index in
     * original numbering.
     */
    private fun mapTeaserClick(it: TeaserAdapterClick): ArticleAction {
        val tappedItem = getArticleAt(it.position)
        val articleListItem = teaserListAdapter.toOriginalPosition(it.position)
        return ArticleAction.create(
                it,
                articleListItem,
                tappedItem,
        )
    }

    private fun TeaserAdapterItem.isValidClick(): Boolean {
        return position >= 0 && !activity.isFinishingOrDestroyed()
    }

    /**
     * Wraps the list adapter twice for item animations. The distance is half the large
     * curved-image height and the duration is the platform long animation time; start position 3
     * and the 1.2 deceleration factor are fixed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun wrapWithAnimations(
        teaserListAdapter: RecyclerView.Adapter<*>
    ): RecyclerView.Adapter<*> {
        val animatedAdapter = RecyclerViewDecorator(teaserListAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        return TeaserListDecorator(animatedAdapter).apply {
            setDistance(resources.getDimensionPixelSize(AppDimenRes.teaser_large_image_with_curve_height) / 2)
            setStartPosition(3)
            setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
            setInterpolator(DecelerateInterpolator(1.2f))
        }
    }

    /**
     * These accessors force the lazy resource reads, so they may only be called once the fragment
     * is attached.
     */
    private fun spanCountOf(): Int {
        return spanCount.value
    }

    private fun largeSpanSizeOf(): Int {
        return largeSpanSize.value
    }

    private fun smallSpanSizeOf(): Int {
        return smallSpanSize.value
    }

    private fun isTablet(): Boolean {
        return isTablet.value
    }

    private fun scrollPositionStoreOf(): BottomNavigationViewModel {
        return scrollPositionStore.value
    }

    /**
     * The listener is set on the activity's fragment manager under a fixed request key and bound
     * to the view lifecycle. Each onResume registers it again, replacing the previous listener for
     * that key. When a result lacks the position key, the current value is kept, or 0 if there is
     * none.
     */
    private fun registerScrollPositionListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "topicScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle ->
            savedScrollPosition = bundle.getInt("topicScrollPosition", savedScrollPosition ?: 0)
        }
    }

    /**
     * Answers the adapter's layout questions on demand. Default items take the full span count, so
     * they fill a row. The visibility lambda re-reads the orientation on every call and returns
     * true only in landscape. A null timestamp is formatted as 0L.
     */
    private fun createAdapterCallbacks(): TeaserAdapterHelper {
        return object : TeaserAdapterHelper {
            override fun isAdvertEnabled(): Boolean {
                return configRepository.isLoggedIn
            }

            override fun getLargeItemSize(): Int {
                return largeSpanSizeOf()
            }

            override fun getSmallItemSize(): Int {
                return smallSpanSizeOf()
            }

            override fun getDefaultItemSize(): Int {
                return spanCountOf()
            }

            override fun isPlaceholderEnabled(): Boolean {
                return isTablet()
            }

            override fun getIsVisibleCallback(): () -> Boolean {
                return { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            }

            override fun getTimestampFormatter(): (Long?) -> String {
                return { timeFormatter.formatElapsed(it ?: 0L) }
            }
        }
    }

    /**
     * Only article rows can be resolved. Any other teaser type at the position raises an
     * exception, which reaches the click collector that asked.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)
        if (item !is Teaser.ArticleTeaserItem) {
            throw IllegalArgumentException("Position $position is not an article")
        }
        return item.article
    }

    /**
     * Does nothing without a saved position or a layout manager. GridLayoutManager is a
     * LinearLayoutManager, so the cast holds for the manager set in setupLayout. With rows 0..5
     * visible and a converted position of 12, a smooth scroll is posted to run after the current
     * layout pass; with a converted position of 3, nothing happens and the saved value is kept.
     */
    private fun restoreScrollPosition() {
        val position = savedScrollPosition ?: return
        val layoutManager = (binding.rvTopicFragment.layoutManager ?: return) as LinearLayoutManager

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        val listPosition = teaserListAdapter.toAdapterPosition(position)
        if (listPosition !in first..last) {
            Logger.d("#Scrolling to position: $listPosition")
            binding.rvTopicFragment.post {
                smoothScrollToPosition(position, listPosition)
            }
        }
    }

    /**
     * A saved position of 0 never scrolls and is never cleared; in every other case the value is
     * consumed once the scroll starts.
     */
    private fun smoothScrollToPosition(position: Int, listPosition: Int) {
        if(view != null && position > 0) {
            binding.rvTopicFragment.smoothScrollToPosition(listPosition)
            savedScrollPosition = null
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, not the view's, so the view may be gone after the 50
     * ms delay; isViewReady is checked again before touching the binding.
     */
    private fun setLoadingSpinner(show: Boolean) {
        lifecycleScope.launch {
            delay(50)
            if(isViewReady()) {
                binding.swipeContainer.isRefreshing = show
            }
        }
    }

    /**
     * The topic key is read before the login delegate is registered. An auth error with a null
     * exception is ignored; otherwise it is shown on binding.root, which needs a live view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTopicKeyFromArguments()
        registerLoginDelegate(
                fragment = this,
                lifecycle = lifecycle,
                callback = object : AuthEventListener {
                    override fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) = Unit
                    override fun onAuthError(authException: AuthException?) {
                        AuthErrorHandler.handleAuthError(
                            error = authException ?: return,
                            view = binding.root,
                            activity = requireActivity()
                        )
                    }
                }
        )
    }

    private fun loadTopicKeyFromArguments() {
        topicKey = arguments?.getString("TOPIC_KEY").orEmpty()
    }

    /**
     * Asks for a non-forced refresh, in contrast to the forced one that pull-to-refresh sends.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchEvent(PageEvent.Refresh(force = false))
    }

    /**
     * The view model is attached first, with a view lifecycle whose destruction is delayed by 500
     * ms. If the activity is finishing, the method returns before the adapter exists, which keeps
     * isViewReady false. A position in savedInstanceState takes priority over the one already
     * held.
     */
    @SuppressLint("UnsafeRepeatOnLifecycleDetector", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d("Lifecycle [$topicKey] #onViewCreated")

        topicViewModel.value.onViewCreated(this, viewLifecycleOwner.essentyLifecycle().delayedDestroy(500L))
        val activity = getActivity()
        if (activity.isFinishingOrDestroyed()) {
            return
        }
        setupLayout(activity!!)
        savedScrollPosition = savedInstanceState?.getInt("topicScrollPosition")
            ?: savedScrollPosition
        scrollPositionTracker = TeaserListMonitor(binding.rvTopicFragment).also {
            addScrollListener(it)
        }

    }

    override fun onStart() {
        super.onStart()
        Logger.d("[$topicKey] #onStart")
    }

    /**
     * A missing position is stored as 0, which restoreScrollPosition treats as nothing to scroll
     * to.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("topicScrollPosition", savedScrollPosition ?: 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * Resume reaches the store 500 ms after onResume. The result listener is registered before the
     * saved position is restored, so a result delivered on registration can update the position
     * first.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("[$topicKey] #onResume")
        lifecycleScope.launch {
            delay(500)
            dispatchEvent(PageEvent.Resume)
        }
        registerScrollPositionListener()
        restoreScrollPosition()
    }

    /**
     * The viewed percentage is sent before Pause and before super.onPause, while the tracker still
     * exists.
     */
    override fun onPause() {
        Logger.d("[$topicKey] #onPause")

        dispatchEvent(PageEvent.PercentageViewed(getSavedScrollPosition()))
        dispatchEvent(PageEvent.Pause)

        super.onPause()
    }

    /**
     * Stores the first visible adapter position for this topic so that the next setItems can jump
     * back; it stores -1 when the view is not ready.
     */
    override fun onStop() {
        Logger.d("[$topicKey] #onStop")

        scrollPositionStoreOf().setTopicScrollPosition(topicKey, getFirstVisiblePosition())

        super.onStop()
    }

    /**
     * Detaching the layout manager and adapter releases the row views before the view is
     * destroyed. Handler callbacks are cleared so nothing posted through mainHandler runs after
     * this point.
     */
    override fun onDestroyView() {
        Logger.d("[$topicKey] #onDestroyView")
        binding.rvTopicFragment.let {
            it.layoutManager = null
            it.adapter = null
            it.clearOnScrollListeners()
        }
        removeScrollListener(scrollPositionTracker)
        scrollPositionTracker = null
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    /**
     * Returns the tracker's viewed percentage, or 0 once the tracker is gone.
     */
    fun getSavedScrollPosition(): Int {
        return scrollPositionTracker?.percentageViewed() ?: 0
    }

    private fun getFirstVisiblePosition(): Int {
        if (!isViewReady()) return -1
        return (binding.rvTopicFragment.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    }

    /**
     * The branches take priority in this order: error, then loading, then empty, then content. A
     * state carrying both an error and items only shows a snackbar and keeps the list already on
     * screen. A null or empty list shows the full-screen error view.
     */
    override fun render(model: PageState) {
        if (!isViewReady()) return

        when  {
            model.error != null -> {
                setLoadingSpinner(false)
                showLoadErrorSnackbar()
            }
            model.isLoading -> {
                showLoadingView()
            }
            model.teaserItems.isNullOrEmpty() -> {
                showErrorView()
            }
            else -> {
                setLoadingSpinner(false)
                setItems(model.teaserItems)
                hideLoadingView()
            }
        }
    }

    private fun showLoadErrorSnackbar() {
        if (activity.isFinishingOrDestroyed()) {
            return
        }

        // No snackbar appears while the error view already shows an error. The message depends on
        // whether the network checker reports a connection.
        if (binding.generalErrorView.hasError()) return
        val message = if (networkChecker.isEnabled()) R.string.snackbar_topic_loading_error else Strings.offline_text
        SnackbarUtils.showErrorNoAnchor(binding.root, getString(message))
    }

    /**
     * The loading and error states each pass their own type to the error view and hide the swipe
     * container; hideLoadingView passes -1 and shows the container again.
     */
    private fun showLoadingView() {
        Logger.d("[$topicKey] #showLoadingView")
        binding.generalErrorView.showErrorType(0)
        binding.swipeContainer.visibility = View.GONE
    }

    private fun hideLoadingView() {
        binding.generalErrorView.showErrorType(-1)
        binding.swipeContainer.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        setLoadingSpinner(false)
        if (networkChecker.isEnabled()) {
            showUnknownErrorView()
        } else {
            showNoNetworkView()
        }
    }

    private fun showUnknownErrorView() {
        Logger.d("[$topicKey] #showUnknownErrorView")
        binding.generalErrorView.showErrorType(2)
        binding.swipeContainer.visibility = View.GONE
    }

    private fun showNoNetworkView() {
        Logger.d("[$topicKey] #showNoNetworkView")
        binding.generalErrorView.showErrorType(1)
        binding.swipeContainer.visibility = View.GONE
    }

    /**
     * After the new list is submitted, a position stored for this topic in the activity-scoped
     * store is applied with an instant scroll and then cleared, so later renders do not jump
     * again.
     */
    private fun setItems(newData: List<Teaser>) {
        Logger.d("[$topicKey] #setItems: ${newData.size}")
        teaserListAdapter.submitList(newData)

        val scrollPosition: Int? = scrollPositionStoreOf().getTopicScrollPosition(topicKey)
        scrollPosition?.also {
            Logger.d("[$topicKey] #restoring topic scroll position: $it")
            binding.rvTopicFragment.scrollToPosition(it)
            scrollPositionStoreOf().setTopicScrollPosition(topicKey, null)
        }
    }

    /**
     * Both helpers accept null and then do nothing, which lets callers pass the tracker field
     * directly.
     */
    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        scrollListener?.let {
            binding.rvTopicFragment.addOnScrollListener(it)
        }
    }

    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        scrollListener?.let {
            binding.rvTopicFragment.removeOnScrollListener(it)
        }
    }


    fun registerLoginDelegate(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    /**
     * The snackbar text depends on whether the article was saved or removed.
     */
    private fun showSavedSnackbar(isSaved: Boolean) {
        if (activity.isFinishingOrDestroyed()) return

        val message = if (isSaved) {
            Strings.teaser_list_saved_articles
        } else {
            Strings.teaser_list_removed_from_saved_articles
        }

        SnackbarUtils.showSimple(binding.root, getString(message))
    }

    private fun requestRefresh() {
        dispatchEvent(PageEvent.Refresh(force = true))
    }

    /**
     * The delay runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
     * destroyed within the 2 seconds.
     */
    private fun refreshWithDelay() {
        if (getActivity().isFinishingOrDestroyed()) return
        lifecycleScope.launch {
            delay(2000)
            requestRefresh()
        }
    }

    /**
     * Opens the article with redirectToComments set to true and leaves the saved scroll position
     * unchanged.
     */
    private fun openArticle(articleUi: ArticleUi) {
        if (activity.isFinishingOrDestroyed()) return
        (requireActivity() as ToFlowNavigatable).navigate(
            NavFlow.SingleArticleFlow(
                    articleUi = articleUi,
                    redirectToComments = true
            )
        )
    }

    /**
     * Stores the original position so that restoreScrollPosition can return to it on resume, and
     * also passes it to the article flow as teaserPosition.
     */
    private fun openArticleAtPosition(position: Int, articleUi: ArticleUi) {
        if (activity.isFinishingOrDestroyed()) return
        savedScrollPosition = position

        (requireActivity() as ToFlowNavigatable).navigate(
                NavFlow.SingleArticleFlow(
                        articleUi = articleUi,
                        redirectToComments = false,
                        teaserPosition = position
                )
        )
    }

    /**
     * Same as openArticleAtPosition, except that the position is not passed to the article flow.
     */
    private fun openArticleAndSavePosition(position: Int, articleUi: ArticleUi) {
        if(activity.isFinishingOrDestroyed()) return
        // Update the saved position of the article.
        this.savedScrollPosition = position

        (requireActivity() as ToFlowNavigatable).navigate(
                NavFlow.SingleArticleFlow(
                        articleUi = articleUi,
                        redirectToComments = false
                )
        )
    }

    /**
     * Uses requireActivity, which throws when the fragment is not attached; the activity must
     * implement the flow listener.
     */
    private fun openSubscription(trigger: SubscriptionTrigger) {
        (requireActivity() as ToFlowNavigatable).navigate(
            NavFlow.SubscriptionFlow(
                subscriptionTrigger = trigger
            )
        )
    }

    /**
     * Navigates with the fragment's NavController and a deep link, unlike the other destinations,
     * which go through the activity's flow navigation.
     */
    private fun openPuzzle(navUrl: String, title: String) {
        if (activity.isFinishingOrDestroyed()) return
        findNavController().navigateToDeepLink(
            DeepLink.PuzzleArticleLink(
                url = navUrl,
                name = title,
            )
        )
    }

    /**
     * Opens another topic page, using the tag name as its title.
     */
    private fun openTag(topicKey: String, tagName: String) {
        if (activity.isFinishingOrDestroyed()) return
        (requireActivity() as ToFlowNavigatable).navigate(
                NavFlow.SingleTopicFlow(
                        topicKey = topicKey,
                        activityTitle = tagName
                )
        )
    }

    private fun openSignIn(eventOrigin: SsoEventOrigin) {
        (requireActivity() as ToFlowNavigatable).navigate(
            NavFlow.AuthFlow(
                ssoEventOrigin = eventOrigin,
            )
        )
    }

    /**
     * The side effect carries a position in original numbering, so it is converted to an adapter
     * index. A null payload causes a full rebind of that row.
     */
    private fun refreshItemAt(originalPosition: Int) {
        val listPosition = teaserListAdapter.toAdapterPosition(originalPosition)
        teaserListAdapter.notifyItemChanged(listPosition, null)
    }

    /**
     * The position here is already an adapter index and is not converted. The bundle key must
     * match the one the adapter looks for when binding payloads.
     */
    private fun notifyCommentsCountChanged(adapterPosition: Int, commentsCount: Int) {
        notifyItemChanged(
            adapterPosition = adapterPosition,
            payload = Bundle().apply {
                putInt(
                    "payload_comments_count",
                    commentsCount
                )
            }
        )
    }

    private fun notifyItemChanged(adapterPosition: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(adapterPosition, payload)
    }

    /**
     * Rebinds every row, for effects that may touch items anywhere in the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAllItems() {
        teaserListAdapter.notifyDataSetChanged()
    }

    /**
     * State side-effect handler
     */
    fun handleSideEffect(sideEffect: PageSideEffect) {
        // Maps each store side effect to one UI action. RefreshItem carries an original position,
        // while CommentsCountChanged carries an adapter position, and the two are handled
        // differently.
        when (sideEffect) {
            is PageSideEffect.OpenArticle -> openArticleAtPosition(sideEffect.articleAction.position, sideEffect.articleAction.articleUi)
            is PageSideEffect.OpenArticleSavePosition -> openArticleAndSavePosition(sideEffect.position, sideEffect.articleUi)
            is PageSideEffect.OpenArticleUi -> openArticle(sideEffect.articleAction.articleUi)
            is PageSideEffect.OpenTag -> openTag(sideEffect.topicKey, sideEffect.tagName)
            is PageSideEffect.OpenPuzzle -> openPuzzle(sideEffect.puzzleUrl, sideEffect.puzzleName)
            is PageSideEffect.OpenSubscription -> openSubscription(sideEffect.trigger)
            is PageSideEffect.SignIn -> openSignIn(sideEffect.eventOrigin)
            is PageSideEffect.LoadingSpinner -> setLoadingSpinner(sideEffect.show)
            is PageSideEffect.SavedChanged -> showSavedSnackbar(sideEffect.isSaved)
            is PageSideEffect.RefreshItem -> refreshItemAt(sideEffect.position)
            is PageSideEffect.CommentsCountChanged -> notifyCommentsCountChanged(sideEffect.adapterPosition, sideEffect.commentsCount)
            PageSideEffect.RefreshAll -> refreshAllItems()
        }
    }

    /**
     * Add an event to the queue, which will be handled by the ViewModel.
     */
    fun dispatchEvent(event: PageEvent) {
        // Delivers the event synchronously on the calling thread to every current subscriber of
        // the relay.
        eventRelay.onNext(event)
    }

    /**
     * The returned Disposable ends the subscription; the view model subscribes through this method
     * after onViewCreated hands it the fragment.
     */
    override fun events(observer: Observer<PageEvent>): Disposable {
        return eventRelay.subscribe(observer)
    }

}
