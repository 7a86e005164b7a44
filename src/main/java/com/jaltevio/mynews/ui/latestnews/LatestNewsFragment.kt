/*
 * Shows the latest-news teaser feed as an MVI view. It renders LatestNewsState values, emits
 * LatestNewsEvent intents and turns LatestNewsEffect values into navigation and list updates.
 * Button taps, swipe-to-refresh, adapter click flows and lifecycle callbacks all go into one
 * PublishSubject, which the view model reads through events. The view model is bound in
 * onViewCreated, before the grid list is built. Every state and effect is drawn by a
 * LatestNewsViewHelper, and positions are converted between submitted-list and adapter indexes
 * through TeaserListAdapter.
 */
package com.jaltevio.mynews.ui.latestnews

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.BottomNavigationViewModel
import config.teaser.FlavorConfig
import app.content.repository.AppConfig
import app.crop.CropCalculator
import app.domain.check.Enabled
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer as MviView
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import app.mynews.res.MyNewsLayoutRes
import app.navigation2.FlowNavigator as BaseBottomTabNavigatable
import app.navigation2.NavFlow
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import app.resource.Integers
import app.teaser.adapter.TeaserAdapterContract as BaseTeaserAdapter
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser.adapter.TeaserListAdapter
import app.theme.res.AppBoolRes
import app.theme.res.AppDimenRes
import app.time.TimestampFormatter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.news.ui.LatestNewsBinding as FragmentLatestNewsBinding
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.ContentState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.DefaultState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.ErrorState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.InitState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.LoadingState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.MigratedUserState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.NoContentState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect as SideEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.CommentCountUpdatedEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.NotifyArticleUpdatedEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.OpenCommentsEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.OpenEditEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.OpenSubscriptionEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.OpenTagEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.ShowLoginDialogEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.ShowSavedArticleSnackbarEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect.StartArticleDetailEffect
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.TeaserAdapterClick
import app.topic.ui.TeaserAdapterItem
import app.idling.TeaserListView
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import extensions.isFinishingOrNull
import extensions.viewBinding

/**
 * Serves as the renderer and the event source for LatestNewsViewModel, and passes itself as the
 * FlowNavigator to the helper calls that navigate.
 */
class LatestNewsFragment : BaseFragment(MyNewsLayoutRes.fragment_latest_news), MviView<LatestNewsState>,
    ViewEvents<LatestNewsEvent>, BaseBottomTabNavigatable {

    /**
     * The fragment passes the binding, adapter or navigator into every call, so the helper is
     * handed what it draws on rather than reaching into the fragment.
     */
    private val viewHelper = LatestNewsViewHelper()

    private val binding: FragmentLatestNewsBinding by viewBinding(FragmentLatestNewsBinding::bind)
    /**
     * Activity-scoped, so the scroll position stored in onStop outlives this fragment and its
     * view.
     */
    private val bottomNavigationViewModel by activityViewModels<BottomNavigationViewModel>()
    private val viewModel: LatestNewsViewModel by viewModels()
    /**
     * Set only in setupListAdapter; reading either adapter before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapter: BaseTeaserAdapter
    /**
     * A publish subject delivers each intent only to observers subscribed at that moment, so
     * intents sent before anything subscribes through events are dropped, not replayed.
     */
    private val userIntents = PublishSubject<LatestNewsEvent>()
    @Inject
    lateinit var configRepository: AppConfig

    @Inject
    lateinit var imageRatioResolver: CropCalculator

    @Inject
    lateinit var timeFormatter: TimestampFormatter

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var networkChecker: Enabled

    /**
     * Read once per fragment instance on first use, which must come after attachment; this is the
     * grid's column count and also the helper's default item size.
     */
    private val spanCount: Int by lazy {
        resources.getInteger(Integers.teaser_list_span_count)
    }
    private val largeSpanSize: Int by lazy {
        resources.getInteger(Integers.teaser_list_span_size_large_teaser)
    }
    private val smallSpanSize: Int by lazy {
        resources.getInteger(Integers.teaser_list_span_size_small_teaser)
    }
    private val isTablet: Boolean by lazy { resources.getBoolean(AppBoolRes.is_tablet) }

    /**
     * Each control sends its own constant argument with Refresh or OpenEdit; the fragment passes
     * these values through unchanged.
     */
    private fun setupListeners() {
        binding.swipeRefresh.setOnRefreshListener {
            sendIntent(LatestNewsEvent.Refresh(3))
        }
        binding.contentBinding.getStartedButton.setOnClickListener {
            sendIntent(LatestNewsEvent.OpenEdit(1))
        }
        binding.editBinding.editChoiceButton.setOnClickListener {
            sendIntent(LatestNewsEvent.OpenEdit(2))
        }
        binding.editBinding.showFeedButton.setOnClickListener {
            sendIntent(LatestNewsEvent.ShowContent)
        }
        binding.refreshBinding.refreshButton.setOnClickListener {
            sendIntent(LatestNewsEvent.Refresh(5))
        }
        binding.errorView.setOnRefreshListener({
            sendIntent(LatestNewsEvent.Refresh(4))
        })
    }

    /**
     * Builds a new adapter pair for each view. The placeholder drawable is force-unwrapped, so an
     * unresolvable flavorConfig.placeholderIcon throws here. All click collectors run in the view
     * lifecycle scope and are cancelled when the view is destroyed.
     */
    private fun setupListAdapter() {
        teaserAdapter = TeaserAdapter(
            createTeaserAdapterHelper(),
            imageRatioResolver,
            AppCompatResources.getDrawable(
                requireContext(),
                flavorConfig.placeholderIcon
            )!!
        )
        teaserListAdapter = TeaserListAdapter(
            teaserAdapter,
            viewLifecycleOwner,
            configRepository.isReadingMode
        )

        // Each article click flow follows the same steps: cast to TeaserAdapterClick (a
        // ClassCastException otherwise), drop it if canHandleClick fails, then convert it to an
        // ArticleAction before sending.
        teaserListAdapter.teaserClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.TeaserClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.commentsClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.CommentsClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.savedArticleClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.SavedArticleClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.tagClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.TagClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Remove-ads clicks carry no article, so they skip the position check and the conversion.
        teaserListAdapter.removeAdsClicks()
            .onEach { sendIntent(LatestNewsEvent.RemoveAdsClicked) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.recyclerView.let {
            (it.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
            it.adapter = teaserListAdapter
        }
    }

    /**
     * Every getter reads its source at call time, so a change to login state in configRepository
     * shows up the next time the adapter asks.
     */
    private fun createTeaserAdapterHelper(): TeaserAdapterHelper {
        return object : TeaserAdapterHelper {
            override fun isAdvertEnabled(): Boolean = configRepository.isLoggedIn
            override fun getLargeItemSize(): Int = largeSpanSize
            override fun getSmallItemSize(): Int = smallSpanSize
            override fun getDefaultItemSize(): Int = spanCount
            override fun isPlaceholderEnabled(): Boolean = isTablet
            /**
             * The orientation is checked each time the returned lambda runs, so it follows
             * rotation; it is true only in landscape.
             */
            override fun getIsVisibleCallback(): () -> Boolean =
                { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            /**
             * A null timestamp is formatted as 0L rather than skipped.
             */
            override fun getTimestampFormatter(): (Long?) -> String = { timeFormatter.formatElapsed(it ?: 0L) }
        }
    }

    /**
     * The host activity must implement TeaserListView, or the cast throws. When it supplies a
     * pool, the list shares it, and recycleChildrenOnDetach hands this list's item views back to
     * that pool when the RecyclerView is detached from the window.
     */
    private fun setupRecycler(activity: Activity?) {
        setupListAdapter()
        val layoutManager = createLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        (activity as TeaserListView).getRecycledViewPool()?.also {
            binding.recyclerView.setRecycledViewPool(it)
            layoutManager.setRecycleChildrenOnDetach(true)
        }
    }

    /**
     * Each position spans the size the adapter reports for its teaser, and 1 otherwise. For
     * example, with spanCount 2, a teaser reported at 2 fills a row, while two teasers reported at
     * 1 share one.
     */
    private fun createLayoutManager(activity: Activity?) =
        GridLayoutManager(
            activity,
            spanCount
        ).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The finishing check keeps the adapter from being queried while the activity
                    // is being torn down.
                    return if (!activity.isFinishingOrNull() && teaserListAdapter.isValidPosition(position)) {
                        teaserListAdapter.getItemSize(teaserListAdapter.getTeaserItem(position))
                    } else 1
                }
            }
        }

    /**
     * Throws IllegalArgumentException for any item that is not a Teaser.ArticleTeaserItem, so it
     * may be called only for article rows.
     */
    private fun getArticleUi(position: Int) =
        (teaserListAdapter.getTeaserItem(position) as? Teaser.ArticleTeaserItem)
            ?.article ?: throw IllegalArgumentException("Position $position is not an article")

    /**
     * The raw click position indexes the adapter; ArticleAction carries the position in the
     * submitted list, which differs once labels are inserted.
     */
    private fun TeaserAdapterClick.toTeaserClickModel(): ArticleAction {
        // Looked up by the raw adapter position before the position is converted for the action.
        val articleUi = getArticleUi(position)
        return ArticleAction.create(
            this,
            teaserListAdapter.toOriginalPosition(position),
            articleUi
        )
    }

    /**
     * Negative positions such as -1 are rejected, as are clicks while the activity is finishing or
     * gone; every article click flow passes through this before getArticleUi.
     */
    private fun canHandleClick(item: TeaserAdapterItem): Boolean =
        item.position >= 0 && !activity.isFinishingOrNull()

    /**
     * Each observer gets its own subscription to the shared subject, and the returned Disposable
     * ends it.
     */
    override fun events(observer: Observer<LatestNewsEvent>): Disposable =
        userIntents.subscribe(observer)

    /**
     * onNext runs synchronously, so subscribers receive the intent on the calling thread before
     * this returns.
     */
    fun sendIntent(userIntent: LatestNewsEvent) {
        userIntents.onNext(userIntent)
    }

    /**
     * Destroy is sent while the binding is still usable. Clearing the layout manager and adapter
     * drops the RecyclerView's references to this view's adapter, whose collectors stop with the
     * view lifecycle.
     */
    override fun onDestroyView() {
        sendIntent(LatestNewsEvent.Destroy)
        binding.recyclerView.also {
            it.layoutManager = null
            it.adapter = null
            it.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Pause is emitted before the superclass call, mirroring Resume below.
        sendIntent(LatestNewsEvent.Pause)
        super.onPause()
    }

    override fun onResume() {
        sendIntent(LatestNewsEvent.Resume)
        super.onResume()
    }

    override fun onStop() {
        // The cast holds because GridLayoutManager extends LinearLayoutManager. If no item is
        // completely visible, the call returns -1 (RecyclerView.NO_POSITION), and that value is
        // stored as well.
        super.onStop()
        // Save latest first visible article index
        val lastVisiblePosition =
            (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        bottomNavigationViewModel.latestNewsScrollPosition = lastVisiblePosition
    }
    /**
     * setupRecycler is what initialises teaserListAdapter, which render and handleSideEffect read
     * for most states and effects.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupListeners()
        setupRecycler(activity)
    }

    /**
     * InitState produces no UI and feeds an Init intent back. Every other state maps to exactly
     * one helper call, and the when is exhaustive over the imported states.
     */
    override fun render(state: LatestNewsState) {
        when (state) {
            InitState -> sendIntent(LatestNewsEvent.Init)
            is ContentState -> showTeasers(
                binding,
                state.featuredArticles,
                teaserListAdapter,
                bottomNavigationViewModel
            )
            DefaultState -> showDefaultState(binding)
            LoadingState -> showGeneralError(binding)
            MigratedUserState -> showMigratedState(binding)
            NoContentState -> showNoContentState(binding)
            is ErrorState -> showNetworkState(networkChecker, binding)
        }
    }

    /**
     * Open and comment-count effects hold submitted-list positions, which are mapped to adapter
     * positions before use.
     */
    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            OpenEditEffect -> navigateToFlow(NavFlow.EditFlow)
            is OpenSubscriptionEffect -> openSubscription(sideEffect.trigger, this)
            is ShowLoginDialogEffect -> openSignIn(sideEffect.eventOrigin, this)
            is ShowSavedArticleSnackbarEffect ->
                showSavedSnackbar(
                    sideEffect.showSavedArticle,
                    activity.isFinishingOrNull(),
                    binding.root
                ) {
                    // The helper passes a string resource id, which is resolved against this
                    // fragment's resources.
                    getString(it)
                }
            is OpenCommentsEffect -> {
                // Comments and detail both open the article; they differ only in
                // redirectToComments, true here and false below.
                val adapterPosition = teaserListAdapter.toAdapterPosition(sideEffect.teaserArticleClick.position)
                openArticle(sideEffect.teaserArticleClick.articleUi, true, adapterPosition, this)
            }
            is OpenTagEffect -> openTag(
                sideEffect.topicKey,
                sideEffect.tagName,
                activity.isFinishingOrNull(),
                this
            )
            // The effect counts article teasers only, as the open effects do; it is mapped to the
            // adapter position, past the label and any adverts.
            is CommentCountUpdatedEffect -> updateCommentCount(
                teaserListAdapter.toAdapterPosition(sideEffect.adapterPosition),
                sideEffect.commentCount,
                binding
            )
            is StartArticleDetailEffect -> {
                val adapterPosition = teaserListAdapter.toAdapterPosition(sideEffect.teaserArticleClick.position)
                openArticle(sideEffect.teaserArticleClick.articleUi, false, adapterPosition, this)
            }
            is NotifyArticleUpdatedEffect -> notifyArticleUpdated(teaserListAdapter, sideEffect.originalPosition)
        }
    }

    /**
     * This method and the forwarders below only pass their arguments to viewHelper; callers in
     * this class supply the fragment's own binding, adapter or itself.
     */
    fun showTeasers(
        binding: FragmentLatestNewsBinding,
        teasers: List<Teaser>,
        adapter: TeaserListAdapter,
        bottomNavigationViewModel: BottomNavigationViewModel
    ) {
        viewHelper.showTeasers(binding, teasers, adapter, bottomNavigationViewModel)
    }

    fun showDefaultState(binding: FragmentLatestNewsBinding) {
        viewHelper.showDefaultState(binding)
    }

    fun showNetworkState(networkChecker: Enabled, binding: FragmentLatestNewsBinding) {
        viewHelper.showNetworkState(networkChecker, binding)
    }

    fun showGeneralError(binding: FragmentLatestNewsBinding) {
        viewHelper.showGeneralError(binding)
    }

    fun openSignIn(eventOrigin: SsoEventOrigin, baseBottomTabNavigatable: BaseBottomTabNavigatable) {
        viewHelper.openSignIn(eventOrigin, baseBottomTabNavigatable)
    }

    fun showMigratedState(binding: FragmentLatestNewsBinding) {
        viewHelper.showMigratedState(binding)
    }

    fun showNoContentState(binding: FragmentLatestNewsBinding) {
        viewHelper.showNoContentState(binding)
    }

    /**
     * isActivityFinishing is evaluated by the caller at effect time, so the helper receives a
     * snapshot rather than checking the activity itself.
     */
    fun showSavedSnackbar(
        isSaved: Boolean,
        isActivityFinishing: Boolean,
        view: ViewGroup,
        message: (Int) -> String
    ) {
        viewHelper.showSavedSnackbar(isSaved, isActivityFinishing, view, message)
    }

    /**
     * position must already be an adapter position; both callers in handleSideEffect convert it
     * first.
     */
    fun openArticle(
        articleUi: ArticleUi,
        redirectToComments: Boolean,
        position: Int,
        baseBottomTabNavigatable: BaseBottomTabNavigatable
    ) {
        viewHelper.openArticle(articleUi, redirectToComments, position, baseBottomTabNavigatable)
    }

    fun notifyArticleUpdated(teaserListAdapter: TeaserListAdapter, originalPosition: Int) {
        viewHelper.notifyArticleUpdated(teaserListAdapter, originalPosition)
    }

    fun updateCommentCount(adapterPosition: Int, commentCount: Int, binding: FragmentLatestNewsBinding) {
        viewHelper.updateCommentCount(adapterPosition, commentCount, binding)
    }

    fun openSubscription(trigger: SubscriptionTrigger, baseBottomTabNavigatable: BaseBottomTabNavigatable) {
        viewHelper.openSubscription(trigger, baseBottomTabNavigatable)
    }

    /**
     * Like showSavedSnackbar, this receives the finishing flag from the caller, not from the
     * activity directly.
     */
    fun openTag(
        topicKey: String,
        tagName: String,
        isActivityFinishing: Boolean,
        baseBottomTabNavigatable: BaseBottomTabNavigatable
    ) {
        viewHelper.openTag(topicKey, tagName, isActivityFinishing, baseBottomTabNavigatable)
    }
}
