/*
 * Shows one article as a scrolling list and wires it to a controller that loads its content.
 * onViewCreated runs its setup steps in a fixed order, because each step reads lateinit state set
 * by the one before. The scope must exist before the adapter, and the controller before the event
 * subscription. The controller, adverts and scroll listeners call back through the ArticleView
 * members (showContents, refreshContent, loadHeaderImage and the read-only properties). Those
 * calls go to one shared adapter and to fragmentScope, which holds the event relay, the advert
 * source and the content cache. onDestroyView releases or clears each of these, and removes every
 * listener added here.
 */
package com.solrodor.news.ui.article.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.manchester.evening.news.R
import com.solrodor.news.TextSizeProvider
import com.solrodor.news.databinding.FragmentArticleDetailBinding
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.news.data.jobs.TmJobManager
import javax.inject.Inject
import config.teaser.FlavorConfig
import ld.ImageLoader
import ld.NetworkChecker
import q9.ArticleDetailScope
import q9.ArticleViewState
import q9.ViewModelProvider
import qd.ImageRatioResolver
import ti.Disposable
import vd.viewBinding
import wb.TapTagProcessor
import xb.ArticleRepository
import yb.RegisterAdapter
import z7.AnalyticsModule
import b9.ArticleContentAdapter
import b9.ArticleContentCache
import e9.AdvertController
import e9.AdvertSource
import e9.AnalyticsAdvertSource
import g9.ControllerObserver
import k9.AdsScrollListener
import aa.LayoutTracker
import n9.PageScrollListener
import n9.VisibilityTracker
import p9.LocalContext
import p9.ScopeHelper
import sj.IntentRelay
import ue.TaboolaConfig
import fa.AdsConfig
import id.RemoteConfig
import nd.DeviceUtils
import rd.SchedulerProvider
import wj.BlurTransformation
import wj.ColorTransformation
import wj.Transformation
import r3.DiskCache

/**
 * Acts as the ArticleView that the controller and scroll listeners talk to; its properties read
 * live values from the adapter, layout manager and layout tracker rather than storing copies.
 */
class ArticleDetailFragment : ViewModelFactoryProvider(R.layout.fragment_article_detail), ArticleView {

    @Inject
    lateinit var analyticsModule: AnalyticsModule

    @Inject
    lateinit var tmJobManager: TmJobManager

    @Inject
    lateinit var remoteContentProcessor: RegisterAdapter

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var taboolaConfig: TaboolaConfig

    @Inject
    lateinit var articleRepository: ArticleRepository

    @Inject
    lateinit var tapTagProcessor: TapTagProcessor

    @Inject
    lateinit var contentCacheFactory: ArticleContentCache.Factory

    @Inject
    lateinit var textSizeProvider: TextSizeProvider

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var adsConfig: AdsConfig.Settings

    @Inject
    lateinit var scopeManager: ArticleDetailScope.ScopeManager

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    /**
     * Kept only so onDestroyView can dispose the event subscription made in subscribeToContent.
     */
    private var contentSubscription: Disposable? = null
    /**
     * The listener fields hold the exact instances that were added, because RecyclerView removes a
     * scroll listener by identity. onDestroyView nulls each field after removing it.
     */
    private var pageScrollListener: RecyclerView.OnScrollListener? = null
    private var layoutTracker: LayoutTracker? = null
    private var visibilityListener: VisibilityTracker? = null
    private var adsScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Latches to true on the first visible hint and is never set back to false here.
     */
    private var visibleToUser: Boolean = false
    private val binding: FragmentArticleDetailBinding by viewBinding(ViewBinder)

    /**
     * These lateinit fields are assigned during onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var articleDetailContentAdapter: ArticleContentAdapter
    private lateinit var controller: ComponentHolder
    private lateinit var fragmentScope: ArticleDetailScope.FragmentScope
    private lateinit var articleDetailScope: ArticleDetailScope
    private lateinit var advertController: AdvertController
    companion object {

        private val TAG = ArticleDetailFragment::class.java.simpleName

        fun getTag(): String = TAG

        /**
         * The tacoKey may be null. Bundle.getString with a default then falls back to the
         * article's topicKey in onViewCreated.
         */
        fun newInstance(article: ArticleUi, tacoKey: String? = null): ArticleDetailFragment {
            return ArticleDetailFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("ARTICLE_KEY", article)
                        putString("TACO_KEY", tacoKey)
                    }
                }
        }
    }

    override val hostActivity: Activity?
        get() = lifecycleActivity

    override val currentContent: Content
        get() = articleDetailContentAdapter.currentContent()

    override val layoutManager: LinearLayoutManager
        get() = binding.recyclerView.layoutManager as LinearLayoutManager

    override val hasMoreArticles: Boolean
        get() = articleDetailContentAdapter.hasMore()

    /**
     * Reads 0 before the tracker is created and after onDestroyView nulls it.
     */
    override val loadedItemCount: Int
        get() = layoutTracker?.count ?: 0

    override val isUserVisible: Boolean
        get() = visibleToUser

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        val bundle = requireArguments()
        // Throws if the fragment was built without newInstance, since the article argument is then
        // missing.
        val key = bundle.getParcelable<ArticleUi>("ARTICLE_KEY")!!
        val tacoKey = bundle.getString("TACO_KEY", key.topicKey)
        // The order matters. createContentAdapter reads fragmentScope, subscribeToContent reads
        // controller, and the ads listener needs a bound layoutManager.
        initScope(activity)
        setupRecyclerView(activity, key)
        setupController(savedInstanceState, key, tacoKey)
        subscribeToContent()
        addScrollListener(LayoutTracker(layoutManager).also { layoutTracker = it })
        addScrollListener(PageScrollListener(this, key).also { pageScrollListener = it })
        initAdsListener(key)
        initVisibilityTracker()
    }

    private fun initScope(activity: Activity) {
        // The cast throws ClassCastException if the host activity does not implement
        // ViewModelProvider.
        articleDetailScope = ArticleDetailScope.forContext(scopeManager, activity as ViewModelProvider)
        val cache = contentCacheFactory.create()
        val advertSource = AdvertSource(adsConfig, articleDetailScope.components(), AnalyticsAdvertSource(analyticsModule))
        val events = IntentRelay.create<ArticleDetailScope.Event>()
        // One FragmentScope is shared by the adapter, the event subscription and the advert
        // callbacks, so they all see the same cache and event stream.
        fragmentScope = ArticleDetailScope.FragmentScope(events, advertSource, cache)
    }

    private fun subscribeToContent() {
        // ControllerObserver is built around the current controller, so this must run after
        // setupController.
        contentSubscription = fragmentScope.events.subscribe(ControllerObserver(controller))
    }

    private fun setupController(
        savedInstanceState: Bundle?,
        article: ArticleUi,
        tacoKey: String
    ) {
        // Passing this as the adapter lets the controller push results back through showContents,
        // refreshContent and loadHeaderImage.
        controller = ComponentHolder(
            adapter = this,
            schedulerProvider = schedulerProvider,
            scopeFactory = ArticleScopeFactory(
                tacoKey, article, articleRepository, schedulerProvider,
                ScopeHelper(
                    LocalContext(requireActivity()), textSizeProvider,
                    ActivityDelegate(requireActivity())
                )
            ),
            tagProcessor = tapTagProcessor,
            analyticsModule = analyticsModule,
            tmJobManager = tmJobManager,
            remoteContentProcessor = remoteContentProcessor,
            imageRatioResolver = imageRatioResolver
        ).apply {
            // restore runs after init and receives null on a first creation, when there is no
            // saved state.
            init(article, tacoKey)
            restore(savedInstanceState)
        }
        // The article's id and tags go in, by position, as the tacoUrl and advertKey parameters.
        advertController = createAdvertController(article.articleId, article.tags)
    }

    private fun initVisibilityTracker() {
        // Removes any previous tracker first, so a repeated call never leaves two trackers
        // registered.
        if (visibilityListener != null) {
            removeVisibilityTracker()
        }
        // The main-looper Handler lets the tracker post work on the UI thread. Its only callback
        // reveals the bottom toolbar.
        addScrollListener(VisibilityTracker(this, Handler(Looper.getMainLooper()), object : VisibilityTracker.Listener {
            override fun show() {
                showBottomToolbar()
            }

        }).also { visibilityListener = it })
    }

    /**
     * Activity must implement [ViewModelProvider]
     */
    private fun showBottomToolbar() {
        // Does nothing when there is no activity or it is finishing; the cast throws if the
        // activity lacks ViewModelProvider.
        lifecycleActivity?.takeIf { !it.isFinishing }?.let { it as ViewModelProvider }?.setToolbarVisible(true)
    }

    private fun setupRecyclerView(
        activity: Activity,
        key: ArticleUi
    ) {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        articleDetailContentAdapter = createContentAdapter(key, articleDetailScope)
        binding.recyclerView.adapter = articleDetailContentAdapter
    }

    private fun createContentAdapter(
        key: ArticleUi,
        articleDetailScope: ArticleDetailScope
    ): ArticleContentAdapter {
        // The flagged state comes from fragmentScope, so initScope must already have run.
        val articleFlagged = fragmentScope.articleState.isFlagged(key)
        return ArticleContentAdapter(
            requireContext(),
            flavorConfig,
            key,
            articleDetailScope,
            fragmentScope,
            remoteConfig.getBoolean("enable_more_articles"),
            taboolaConfig.isEnabled(),
            articleFlagged
        )
    }

    private fun initAdsListener(key: ArticleUi) {
        addScrollListener(AdsScrollListener(this, key, analyticsModule.whenFooter()).also { adsScrollListener = it })
    }

    private fun configureRecyclerView() {
        with(binding.recyclerView) {
            // A bounds outline plus elevation makes the list draw a shadow. This is applied only
            // when a header image is loaded.
            outlineProvider = ViewOutlineProvider.BOUNDS
            elevation = resources.getDimensionPixelSize(R.dimen.article_detail_recyclerview_elevation).toFloat()
        }
    }

    private fun removeVisibilityTracker() {
        visibilityListener?.let {
            removeScrollListener(it)
            // The tracker is taken off the list before stop() so it gets no scroll events after
            // stopping.
            it.stop()
            visibilityListener = null
        }
    }

    private fun notifyContentChanged() {
        // Rebinds every row. The adapter check makes this a no-op if no adapter is set.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns null instead of Unit when the list has no adapter.
     */
    private fun notifyItemChanged(position: Int, payload: Any?): Unit? =
        binding.recyclerView.adapter?.notifyItemChanged(position, payload)

    private fun notifyItemInserted(position: Int) {
        binding.recyclerView.adapter?.notifyItemInserted(position)
    }

    override fun onDestroyView() {
        // The controller and the subscription go first so no new events arrive during teardown.
        // Then the listeners are removed, and last the adapter, cache and article state are
        // cleared.
        controller.release()
        contentSubscription?.dispose()
        removeScrollListener(pageScrollListener)
        pageScrollListener = null
        removeScrollListener(adsScrollListener)
        adsScrollListener = null
        removeScrollListener(layoutTracker)
        layoutTracker = null
        removeVisibilityTracker()
        advertController.release()
        articleDetailContentAdapter.clear()
        fragmentScope.contentCache.clear()
        fragmentScope.articleState.reset()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves controller state, which setupController later hands back to restore.
        controller.save(outState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A false hint is ignored, so visibility never reverts once shown.
        if (isVisibleToUser) {
            visibleToUser = isVisibleToUser
        }
    }

    /**
     * Activity must implement [ViewModelProvider]
     */
    override fun onRetryRequested() {
        val activity = requireActivity()
        // requireActivity already throws when detached, so in practice this return is taken only
        // when the activity is finishing.
        if (isActivityGone(activity)) {
            return
        }
        (activity as ViewModelProvider).setViewStateChange(ArticleViewState.Action.Retry)
    }

    override fun loadHeaderImage(imageUrl: String) {
        val activity = requireActivity()
        if (isActivityGone(activity)) {
            return
        }
        // The list's elevation is set before the image goes in behind it.
        configureRecyclerView()
        val view = createImageView(activity)
        // Index 0 puts the image beneath any existing children of adContainer.
        binding.adContainer.addView(view, 0)
        // Large screens get a colour tint then blur; other screens get blur alone, per
        // createTransformations.
        ImageLoader.with(activity)
            .load(imageUrl)
            .transform(*createTransformations(activity))
            .diskCacheStrategy(DiskCache.strategy())
            .into(view)
    }

    private fun createImageView(context: Context): ImageView {
        // Fills the container, and FIT_XY stretches the image to that size whatever its ratio.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return ImageView(context).apply {
            layoutParams = lp
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun isAdPosition(index: Int): Boolean {
        return articleDetailContentAdapter.isAdPosition(index)
    }

    override fun isSpecialItem(index: Int): Boolean {
        return articleDetailContentAdapter.isSpecialItem(index)
    }

    override fun showContents(contents: List<Content>) {
        // The update is skipped once the activity is finishing or the fragment is leaving, so the
        // adapter is not changed after teardown begins.
        if (isActivityGone(requireActivity()) || isRemoving || isDetached)
        return
        articleDetailContentAdapter.setContents(contents)
        notifyContentChanged()
    }

    override fun refreshContent() {
        if (isActivityGone(requireActivity()) || isRemoving || isDetached) {
            return
        }
        articleDetailContentAdapter.refresh()
        notifyContentChanged()
    }

    private fun createAdvertController(tacoUrl: String, advertKey: String): AdvertController {
        // These callbacks let AdvertController read neighbouring content and indices from the
        // adapter and announce inserted ad rows. Each !! throws if the adapter has no item there.
        val callbacks = object : AdvertController.Callbacks {

            override fun previousContent(): Content {
                return articleDetailContentAdapter.previousContent()!!
            }

            override fun nextNextContent(): Content {
                return articleDetailContentAdapter.nextNextContent()!!
            }

            override fun nextContent(): Content {
                return articleDetailContentAdapter.nextContent()!!
            }

            override fun previousIndex(): Int {
                return articleDetailContentAdapter.previousIndex()
            }

            override fun nextNextIndex(): Int {
                return articleDetailContentAdapter.nextNextIndex()
            }

            override fun contentCache(): ArticleContentCache {
                return fragmentScope.contentCache
            }

            override fun onItemInserted(position: Int) {
                notifyItemInserted(position)
            }

            override fun nextIndex(): Int {
                return articleDetailContentAdapter.nextIndex()
            }

        }
        return AdvertController(requireActivity(), tacoUrl, callbacks, networkChecker, advertKey, adsConfig)
    }

    /**
     * A null is ignored, which lets onDestroyView pass fields that were never set or already
     * cleared.
     */
    fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let { binding.recyclerView.addOnScrollListener(it) }
    }

    fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let { binding.recyclerView.removeOnScrollListener(it) }
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        return (activity == null) || activity.isFinishing
    }

    private fun createTransformations(activity: Activity): Array<Transformation> {
        // On a large screen the array has two entries, colour first then blur; otherwise it holds
        // just the blur.
        return if (DeviceUtils.isLargeScreen(activity)) {
            arrayOf(
                createColorTransformation(activity),
                createDefaultTransformation()
            )
        } else {
            arrayOf(
                createDefaultTransformation()
            )
        }
    }

    private fun createColorTransformation(activity: Activity): Transformation {
        return ColorTransformation(ContextCompat.getColor(activity, R.color.colorSurfaceVariant))
    }

    private fun createDefaultTransformation(): Transformation {
        return BlurTransformation(25, 10)
    }

    fun notifyHeaderChanged(payload: Any?) {
        // Rebinds adapter position 0 with a payload, allowing a partial rebind; this is a no-op
        // without an adapter.
        notifyItemChanged(0, payload)
    }

}
