/*
 * Shows one article's content blocks in a RecyclerView and wires them to the detail view model.
 * onViewCreated builds the adapter and binds the view model to the view lifecycle. The view model
 * then pushes states into accept and effects into handleSideEffect. Lifecycle events and block
 * clicks go out through one relay to whoever subscribes. The adapter and list exist only between
 * onViewCreated and onDestroyView. Most effects are forwarded to the parent
 * ArticleWrapperFragment, and navigation flows go to an activity that implements FlowListener.
 */
package com.jaltevio.article.ui.detail

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.adapter.ArticleContentAdapter
import app.article.adapter.ContentCache
import app.article.ui.ArticleListener
import app.content.repository.AppConfig
import app.content.repository.SyncManager
import app.di.FeatureDiscoveryManager
import app.domain.check.DomainChecker
import app.domain.check.Enabled
import app.melsadex.MelsadexController
import app.navigation2.NavFlow
import app.navigation2.FlowListener
import app.quota.Quota
import app.resources.ArticleDetailFlagIds
import app.resources.LayoutIds
import app.resources.ViewIds
import subscription.SubscriptionRepository
import app.taboola.TaboolaController
import app.observer.Disposable
import app.observer.Observer
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailState
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.domain.model.ArticleUi
import config.teaser.FlavorConfig
import mvi.Consumer
import mvi.Observable
import relay.EventRelay

/**
 * One article of the article wrapper: its content blocks in a list, loaded and kept by the detail
 * store. What the article links to (comments, gallery, video, tags, authors) opens through the
 * wrapper that holds it or through the main navigation.
 */
class ArticleDetailFragment :
    HiltArticleDetailFragment(LayoutIds.fragment_article_detail),
    Consumer<ArticleDetailState>,
    Observable<DetailEvent> {

    /**
     * This and the other lateinit collaborators must be set before onViewCreated, which reads them
     * to build the adapter; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var configRepository: AppConfig

    /**
     * create() runs each time onViewCreated builds an adapter, so every new view gets a fresh
     * cache.
     */
    lateinit var contentCacheFactory: ContentCache.CacheFactory

    lateinit var domainChecker: DomainChecker

    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    lateinit var adRepository: FlavorConfig

    lateinit var networkChecker: Enabled

    lateinit var paywallRepository: SyncManager

    lateinit var subscriptionRepository: SubscriptionRepository

    lateinit var taboolaController: TaboolaController

    lateinit var melsadexController: MelsadexController

    /**
     * The view model is scoped to the fragment, not its view, so it outlives onDestroyView and is
     * bound again to each new view.
     */
    private val viewModel: ArticleDetailViewModel by viewModels()

    /** The screen's own events and the clicks of its content blocks. */
    private val events = EventRelay<DetailEvent>()

    /**
     * This is null outside the view's lifetime, and onDestroyView clears it so no destroyed view
     * stays referenced.
     */
    private var contentList: RecyclerView? = null

    /**
     * This is null whenever there is no view; accept and notifyPayloadUpdate do nothing while it
     * is null.
     */
    private var contentAdapter: ArticleContentAdapter? = null

    /**
     * This is null when the parent is not an ArticleWrapperFragment, and every effect routed
     * through the wrapper is then dropped.
     */
    private val wrapper: ArticleWrapperFragment?
        get() = parentFragment as? ArticleWrapperFragment

    /**
     * The article is read from the arguments on every access, not cached. requireArguments and the
     * !! throw unless the fragment was built by Factory.newInstance.
     */
    private val article: ArticleUi
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload; older versions fall back to the deprecated
            // untyped call.
            requireArguments().getParcelable(KEY_ARTICLE, ArticleUi::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(KEY_ARTICLE)!!
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view gets its own adapter, whose coroutines use the view lifecycle scope and
        // are cancelled when the view is destroyed. The adapter shares the events relay, so block
        // clicks join the fragment's own events.
        val adapter = ArticleContentAdapter(
            requireContext(),
            configRepository,
            article,
            melsadexController,
            events,
            contentCacheFactory.create(),
            viewLifecycleOwner.lifecycleScope,
            subscriptionRepository,
            networkChecker,
            paywallRepository,
            taboolaController,
            domainChecker,
        )
        contentAdapter = adapter
        contentList = view.findViewById<RecyclerView>(ViewIds.rvArticleDetail).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The view model is bound last, after contentAdapter is set, because accept returns early
        // while the adapter is null and would drop a state delivered on binding.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onResume() {
        super.onResume()
        val blurredBackground = resources.getBoolean(ArticleDetailFlagIds.article_detail_blurred_background_enabled)
        // hasArticles counts as false both when the wrapper has no articles and when there is no
        // wrapper.
        events.onNext(DetailEvent.Resume(blurredBackground, wrapper?.hasArticles() == true))
    }

    override fun onPause() {
        // A page swiped away pauses while its activity stays resumed; leaving the app pauses both.
        val activityResumed = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        // scrolledPercentage reads the list's current position, and the event is sent before the
        // base class pauses.
        events.onNext(DetailEvent.Pause(scrolledPercentage(), activityResumed))
        super.onPause()
    }

    /**
     * The adapter is released and detached from the list before the view goes, so later states or
     * payloads are ignored until the next onViewCreated.
     */
    override fun onDestroyView() {
        contentAdapter?.clear()
        contentAdapter = null
        contentList?.adapter = null
        contentList = null
        super.onDestroyView()
    }

    /**
     * Each state either reloads the web view content or replaces the blocks. A null or empty list
     * leaves the current blocks in place, so a state without content never blanks the page. The
     * whole list is redrawn in every case.
     */
    override fun accept(model: ArticleDetailState) {
        val adapter = contentAdapter ?: return
        if (model.shouldShowWebView) {
            adapter.reloadContent()
        } else {
            model.contentList?.takeIf { it.isNotEmpty() }?.let { adapter.updateContent(it, model.isArticleLocked) }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The view model's binding subscribes here and receives both lifecycle events and the
     * adapter's block clicks from the shared relay.
     */
    override fun subscribe(observer: Observer<in DetailEvent>): Disposable = events.subscribe(observer)

    /**
     * Routes one effect from the view model. Wrapper effects are lost when there is no wrapper
     * parent. Navigation effects need a FlowListener activity, and text-to-speech needs an
     * ArticleListener activity.
     */
    fun handleSideEffect(effect: ArticleDetailEffect) {
        when (effect) {
            is ArticleDetailEffect.OnArticleSelectedNotifyActivity -> wrapper?.showArticle(effect.articleUi)
            is ArticleDetailEffect.OpenAuthorProfileView -> wrapper?.showAuthors(effect.authors)
            is ArticleDetailEffect.OpenComments -> wrapper?.showArticleWhenLaidOut(effect.articleUi)
            is ArticleDetailEffect.OpenGallery -> effect.content?.let { wrapper?.navigateToContent(it) }
            is ArticleDetailEffect.OpenVideo -> wrapper?.navigateToArticleContent(effect.articleUi, effect.contentType, effect.content)
            is ArticleDetailEffect.OpenLoginDialog -> navigate(NavFlow.AuthFlow(effect.origin))
            is ArticleDetailEffect.OpenSubscriptionDialog -> navigate(NavFlow.SubscriptionFlow(effect.trigger))
            is ArticleDetailEffect.OpenTag -> navigate(NavFlow.SingleTopicFlow(effect.topicKey, effect.activityTitle, 0))
            is ArticleDetailEffect.ShareArticle -> startActivity(effect.intent)
            is ArticleDetailEffect.ShowPaywall -> {
                // The paywall needs both calls: the quota state first, then the count to report.
                wrapper?.setPaywallState(effect.state)
                wrapper?.emitCount(effect.count)
            }
            // Back acts only when the fragment sits in a wrapper; without one the effect is
            // ignored.
            ArticleDetailEffect.Back -> wrapper?.let { activity?.onBackPressedDispatcher?.onBackPressed() }
            // Listen: the main screen's text-to-speech player plays the article.
            is ArticleDetailEffect.RequestTextToSpeech -> (activity as? ArticleListener)?.onArticleClicked(effect.articleId, effect.articleTitle)
            // The player's progress shows on the action bar's Listen button.
            is ArticleDetailEffect.RefreshWhenTextToSpeechEvent ->
                events.onNext(DetailEvent.RefreshWhenRequestTextToSpeechEvent(effect.articleId, effect.state))
            // The article's dismissable meter closes, as it does for an unlimited quota.
            ArticleDetailEffect.ClearDialog -> wrapper?.setPaywallState(Quota.Unlimited)
            // Not emitted in this build: the ad slots wait for a LoadAds that no view sends, the
            // blurred header is off (article_detail_blurred_background_enabled), and Finished and
            // the author prompt come from executor steps that are out of the build.
            else -> Unit
        }
    }

    /** Shows the content blocks again, e.g. after an author was followed. */
    fun notifyPayloadUpdate(payload: Any?) {
        // Every block is marked as changed with the payload, so a bound view can update in place
        // instead of rebinding fully. This does nothing while there is no view.
        contentAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount, payload) }
    }

    /**
     * The flow is silently dropped when the host activity does not implement FlowListener.
     */
    private fun navigate(flow: NavFlow) {
        (activity as? FlowListener)?.navigate(flow)
    }

    /** How far the reader got, as the share of the content blocks that were on screen. */
    private fun scrolledPercentage(): Int {
        // The result is 0 without a linear layout manager.
        val layoutManager = contentList?.layoutManager as? LinearLayoutManager ?: return 0
        val count = contentAdapter?.itemCount ?: 0
        // The count check also guards the division below against zero.
        if (count == 0) return 0
        // Example: with 20 blocks and the last visible at position 9, the result is (9 + 1) * 100
        // / 20 = 50, using integer division that rounds down. With nothing laid out the position
        // is -1, which gives 0.
        return (layoutManager.findLastVisibleItemPosition() + 1) * 100 / count
    }

    object Factory {
        /**
         * The tag is the fragment's simple class name.
         */
        val tag: String = ArticleDetailFragment::class.java.simpleName

        fun newInstance(articleUi: ArticleUi, topicKey: String? = null): ArticleDetailFragment =
            ArticleDetailFragment().apply {
                // When no topicKey is given, the topic falls back to the article's own topicKey.
                arguments = bundleOf(KEY_ARTICLE to articleUi, KEY_TOPIC to (topicKey ?: articleUi.topicKey))
            }
    }

    companion object {
        /** The store reads the article and topic under these keys of the fragment's saved state. */
        private const val KEY_ARTICLE = "articleUi"
        private const val KEY_TOPIC = "topicKey"

        /**
         * Exposes Factory under a second name.
         */
        val FACTORY = Factory
    }
}
