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
import app.bottomnav.BottomNavigationViewModel
import config.teaser.FlavorConfig
import app.content.repository.AppConfig
import app.crop.CropCalculator
import app.domain.check.Enabled
import app.mvi.MviView
import app.mvi.Subscribable
import app.mynews.res.MyNewsLayoutRes
import app.navigation2.BaseBottomTabNavigatable
import app.navigation2.NavFlow
import app.observer.Disposable
import app.observer.Observer
import app.resource.Integers
import app.subject.PublishSubject
import app.teaser.adapter.BaseTeaserAdapter
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser.adapter.TeaserListAdapter
import app.teaser.decorator.RecyclerViewDecorator
import app.teaser.decorator.TeaserListDecorator
import app.theme.res.AppBoolRes
import app.theme.res.AppDimenRes
import app.time.TimestampFormatter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.databinding.FragmentLatestNewsBinding
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.ContentState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.DefaultState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.ErrorState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.InitState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.LoadingState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.MigratedUserState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsState.NoContentState
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.CommentCountUpdatedEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.NotifyArticleUpdatedEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.OpenCommentsEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.OpenEditEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.OpenSubscriptionEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.OpenTagEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.ShowLoginDialogEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.ShowSavedArticleSnackbarEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.SideEffect.StartArticleDetailEffect
import app.topic.ui.ArticleAction
import com.jaltevio.teaser.model.Teaser
import com.jaltevio.teaser.model.TeaserAdapterClick
import app.topic.ui.TeaserAdapterItem
import com.jaltevio.topic.ui.TeaserListView
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.ext.isActivityFinishing
import ui.ext.viewBinding

class LatestNewsFragment : BaseFragment(MyNewsLayoutRes.fragment_latest_news), MviView<LatestNewsState>,
    Subscribable<LatestNewsEvent> {

    private val viewHelper = LatestNewsViewHelper()

    private val binding: FragmentLatestNewsBinding by viewBinding(FragmentLatestNewsBinding::bind)
    private val bottomNavigationViewModel by activityViewModels<BottomNavigationViewModel>()
    private val viewModel: LatestNewsViewModel by viewModels()
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapter: BaseTeaserAdapter
    /**
     * All user events flow through this subject. Anything subscribed via subscribe receives them,
     * and events sent with no subscriber go nowhere.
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
     * Span values are read lazily from resources on first use, after the fragment is attached.
     * They stay fixed for this fragment instance.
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

    private fun setupListeners() {
        binding.swipeRefresh.setOnRefreshListener {
            // Each entry point sends its own numeric argument with Refresh or OpenEdit, so the
            // view model can tell which control fired.
            sendIntent(LatestNewsEvent.Refresh(3))
        }
        binding.contentBinding.button.setOnClickListener {
            sendIntent(LatestNewsEvent.OpenEdit(1))
        }
        binding.editBinding.button.setOnClickListener {
            sendIntent(LatestNewsEvent.OpenEdit(2))
        }
        binding.editBinding.secondaryButton.setOnClickListener {
            sendIntent(LatestNewsEvent.ShowContent)
        }
        binding.refreshBinding.button.setOnClickListener {
            sendIntent(LatestNewsEvent.Refresh(5))
        }
        // The error view has its own refresh callback, separate from the swipe-to-refresh gesture.
        binding.errorView.setOnRefreshListener({
            sendIntent(LatestNewsEvent.Refresh(4))
        })
    }

    private fun setupListAdapter() {
        // The placeholder drawable is non-null asserted, so a missing flavor placeholder resource
        // crashes list setup.
        teaserAdapter = TeaserAdapter(
            createTeaserAdapterHelper(),
            imageRatioResolver,
            AppCompatResources.getDrawable(
                requireContext(),
                flavorConfig.placeholderResId()
            )!!
        )
        teaserListAdapter = TeaserListAdapter(
            teaserAdapter as TeaserAdapter,
            viewLifecycleOwner,
            configRepository.isReadingMode()
        )

        teaserListAdapter.itemClicks()
            .onEach {
                // The adapter emits clicks without a concrete type, so each stream is cast back to
                // TeaserAdapterClick. A different click type would throw here.
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.ArticleClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(lifecycleScope)

        teaserListAdapter.commentsClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.CommentsClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(lifecycleScope)

        teaserListAdapter.savedArticleClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.SavedArticleClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(lifecycleScope)

        teaserListAdapter.tagClicks()
            .onEach {
                val click = it as TeaserAdapterClick
                if (canHandleClick(click)) {
                    sendIntent(LatestNewsEvent.TagClicked(click.toTeaserClickModel()))
                }
            }
            .launchIn(lifecycleScope)

        // Remove-ads clicks carry no article, so they skip the position and finishing checks.
        teaserListAdapter.removeAdsClicks()
            .onEach { sendIntent(LatestNewsEvent.RemoveAdsClicked) }
            .launchIn(lifecycleScope)

        binding.recyclerView.let {
            (it.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
            // The adapter set on the RecyclerView is the decorated wrapper, not teaserListAdapter
            // itself. Positions seen by the RecyclerView are wrapper positions.
            it.adapter = teaserListAdapter.decorateAdapter()
        }
    }

    /**
     * The wildcard adapter is cast to a ViewHolder adapter so the decorator can wrap it. Every
     * RecyclerView adapter's holders extend ViewHolder, which makes the unchecked cast hold.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.Adapter<*>.decorateAdapter(): RecyclerView.Adapter<*> {
        return TeaserListDecorator(RecyclerViewDecorator(this as RecyclerView.Adapter<RecyclerView.ViewHolder>))
            .apply {
                // Half of the curved-image height is used as the curve offset. For example, a 48px
                // curve gives an offset of 24px.
                setCurveOffset(resources.getDimensionPixelSize(AppDimenRes.teaser_large_image_with_curve_height) / 2)
                setSpacingAfter(3)
                setAnimationDuration(resources.getInteger(android.R.integer.config_longAnimTime))
                // A factor above 1 makes the deceleration stronger than the default ease-out.
                setInterpolator(DecelerateInterpolator(1.2f))
            }
    }

    private fun createTeaserAdapterHelper(): TeaserAdapterHelper {
        // These getters read lazy resources and config on each access, so later values are picked
        // up and no values are captured once.
        return object : TeaserAdapterHelper {
            /**
             * Adverts follow the logged-in flag from config.
             */
            override val isAdvertEnabled: Boolean
                get() = configRepository.isLoggedIn()

            override val largeItemSize: Int
                get() = largeSpanSize
            override val smallItemSize: Int
                get() = smallSpanSize
            override val defaultItemSize: Int
                get() = spanCount
            override val isPlaceholderEnabled: Boolean
                get() = isTablet
            /**
             * The lambda checks orientation each time it is called, so it reflects the current
             * configuration rather than the one at creation.
             */
            override val isVisibleCallback: () -> Boolean
                get() = { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            override val timestampFormatter: (Long) -> String
                get() = timeFormatter::getTeaserDate
        }
    }

    private fun setupRecycler(activity: Activity?) {
        setupListAdapter()
        val layoutManager = createLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        (activity as TeaserListView).recycledViewPool()?.also {
            binding.recyclerView.setRecycledViewPool(it)
            // Without this the detached children would not return to the shared pool.
            layoutManager.setRecycleChildrenOnDetach(true)
        }
    }

    private fun createLayoutManager(activity: Activity?) =
        GridLayoutManager(
            activity,
            spanCount
        ).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Only large items take more than one span and every other item takes one. The
                    // finishing check keeps the adapter from being queried while the activity is
                    // being torn down.
                    return if (!activity.isActivityFinishing && teaserListAdapter.isLargeItem(
                            position
                        )
                    ) {
                        teaserListAdapter.getSpanSize(teaserListAdapter.getItem(position))
                    } else 1
                }
            }
        }

    /**
     * A position that holds anything other than an article teaser throws. Only clicks on article
     * teasers may reach this.
     */
    private fun getArticleUi(position: Int) =
        (teaserListAdapter.getItem(position) as? Teaser.ArticleTeaserItem)
            ?.articleUi ?: throw IllegalArgumentException("Position $position is not an article")

    /**
     * The raw click position indexes the item list. ArticleAction also carries the adapter
     * position, which can differ once the adapter is decorated.
     */
    private fun TeaserAdapterClick.toTeaserClickModel(): ArticleAction {
        val articleUi = getArticleUi(position)
        return ArticleAction.create(
            this,
            teaserListAdapter.getAdapterPosition(position),
            articleUi
        )
    }

    /**
     * A negative position means the item is no longer bound to an adapter slot. Clicks during
     * activity finish are dropped so no navigation starts.
     */
    private fun canHandleClick(item: TeaserAdapterItem): Boolean =
        item.position >= 0 && !activity.isActivityFinishing

    override fun subscribe(observer: Observer<LatestNewsEvent>): Disposable =
        userIntents.subscribe(observer)

    fun sendIntent(userIntent: LatestNewsEvent) {
        userIntents.onNext(userIntent)
    }

    override fun onDestroyView() {
        // Destroy is sent before the list is torn down so the view model sees it while the binding
        // is still valid.
        sendIntent(LatestNewsEvent.Destroy)
        // The layout manager and adapter are detached so the RecyclerView no longer holds them
        // after the view is gone. The fragment itself can outlive its view.
        binding.recyclerView.also {
            it.layoutManager = null
            it.adapter = null
            it.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        sendIntent(LatestNewsEvent.Pause)
        super.onPause()
    }

    override fun onResume() {
        sendIntent(LatestNewsEvent.Resume)
        super.onResume()
    }

    override fun onStop() {
        // This runs after super.onStop while the view still exists. The binding is only cleared in
        // onDestroyView.
        super.onStop()
        // Save latest first visible article index
        val lastVisiblePosition =
            (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        bottomNavigationViewModel.saveScrollPosition(lastVisiblePosition)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is bound to the view lifecycle, not the fragment lifecycle, so it is
        // rebound each time the view is recreated.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupListeners()
        // Listeners are set before the recycler, and both are set after binding. A state rendered
        // at bind time reaches teaserListAdapter through render, and that lateinit must already be
        // assigned.
        setupRecycler(activity)
    }

    override fun render(state: LatestNewsState) {
        when (state) {
            // InitState is not drawn. It triggers the Init event, which is expected to move the
            // view model into another state.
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
     * Each effect is handled once as it arrives. Navigation effects pass this fragment as the
     * navigator.
     */
    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            OpenEditEffect -> navigateToFlow(NavFlow.EditFlow)
            is OpenSubscriptionEffect -> openSubscription(sideEffect.trigger, this)
            is ShowLoginDialogEffect -> openSignIn(sideEffect.eventOrigin, this)
            is ShowSavedArticleSnackbarEffect ->
                showSavedSnackbar(
                    sideEffect.showSavedArticle,
                    activity.isActivityFinishing,
                    binding.root
                ) {
                    getString(it)
                }
            is OpenCommentsEffect -> {
                // The effect carries the item position. It is mapped back to the adapter position
                // so the article screen can report which slot it was opened from.
                val adapterPosition = teaserListAdapter.findAdapterPosition(sideEffect.teaserArticleClick.position)
                openArticle(sideEffect.teaserArticleClick.articleUi, true, adapterPosition, this)
            }
            is OpenTagEffect -> openTag(
                sideEffect.topicKey,
                sideEffect.tagName,
                activity.isActivityFinishing,
                this
            )
            is CommentCountUpdatedEffect -> updateCommentCount(
                sideEffect.adapterPosition,
                sideEffect.commentCount,
                binding
            )
            is StartArticleDetailEffect -> {
                // This mirrors the comments path but opens the article without redirecting to
                // comments.
                val adapterPosition = teaserListAdapter.findAdapterPosition(sideEffect.teaserArticleClick.position)
                openArticle(sideEffect.teaserArticleClick.articleUi, false, adapterPosition, this)
            }
            is NotifyArticleUpdatedEffect -> notifyArticleUpdated(teaserListAdapter, sideEffect.originalPosition)
        }
    }

    /**
     * These forwarding methods delegate all view work to viewHelper, so this class stays the MVI
     * entry point.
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

    fun showSavedSnackbar(
        isSaved: Boolean,
        isActivityFinishing: Boolean,
        view: ViewGroup,
        message: (Int) -> String
    ) {
        viewHelper.showSavedSnackbar(isSaved, isActivityFinishing, view, message)
    }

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

    fun openTag(
        topicKey: String,
        tagName: String,
        isActivityFinishing: Boolean,
        baseBottomTabNavigatable: BaseBottomTabNavigatable
    ) {
        viewHelper.openTag(topicKey, tagName, isActivityFinishing, baseBottomTabNavigatable)
    }
}
