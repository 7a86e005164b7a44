/*
 * Hosts an article screen that shows either one article detail or a swipeable pager of articles,
 * chosen by the display mode of each state pushed into accept. State arrives from the view model
 * through accept and one-off labels through handleSideEffect. User actions go back out as
 * ArticleWrapperEvent values emitted on eventSubject to whoever subscribed. Around that loop the
 * fragment manages the toolbar, leaderboard ad container, metered paywall, loading and error
 * dialogs, and navigation to comments, galleries, videos, custom tabs and other flows. Results
 * from other screens arrive through fragment result listeners on the activity's fragment manager,
 * keyed by the companion constants.
 */
package com.jaltevio.article.ui.wrapper

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import auth.InstallationStore
import app.author.AuthorUtil
import app.ui.AuthErrorHandler
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.article.R
import app.article.binding.ArticleDetailBinding as FragmentArticleWrapperBinding
import com.jaltevio.article.ui.comments.VfCommentsFragment
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperLabel as ArticleEffect
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperState as ArticleState
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperDisplayMode as DisplayMode
import com.jaltevio.article.view.meteredpaywall.MeteredPaywallView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import app.navigation2.NavFlow
import app.navigation2.FlowListener as ToFlowNavigatable
import app.navigation2.navigateToDeepLink
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import customtabs.BrowserResolver
import customtabs.CustomTabsManager
import app.deeplink2.DeepLink
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import di.Injector
import errors.ArticleError
import extensions.isDestroyed
import ui.ext.setGone
import ui.ext.setVisible
import extensions.viewBinding
import javax.inject.Inject
import logging.Logger
import app.auth2.AuthEventListener
import mvi.Consumer
import mvi.Observable
import link.navigation.AppNavigator
import app.domain.check.Enabled
import app.newsfeed.ArticleElementType
import app.quota.Quota
import app.observer.Disposable
import app.observer.Observer
import app.resource.string.Strings
import subject.createEventSubject
import app.util.isDarkTheme
import app.ui.widgets.EditRootBackNavigator
import app.ui.widgets.SnackbarUtils
import app.ui.widgets.ToolbarStyler as ToolbarUtils

/**
 * Acts in three roles at once: a consumer of ArticleState, an observable source of
 * ArticleWrapperEvent, and the paywall view's listener for dismiss and subscribe clicks.
 */
class ArticleWrapperFragment :
    HiltArticleWrapperFragment(R.layout.fragment_article_wrapper),
    Consumer<ArticleState>,
    Observable<ArticleWrapperEvent>,
    MeteredPaywallView.Listener {

    @Inject
    lateinit var linkDispatcherNavigatable: AppNavigator

    @Inject
    lateinit var navigator: InstallationStore

    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var analyticsTracker: FlavorConfig

    @Inject
    lateinit var remoteConfig: CoroutineDispatcher

    //region Views
    private var loadingDialog: Dialog? = null
    //endregion

    //region Pager
    private var pagerAdapter: ArticleWrapperPagerAdapter? = null
    //endregion

    var topic: Topic? = null
        private set

    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val loginDelegate = LoginDelegate()

    //region Jetpack manager
    private val binding by viewBinding(FragmentArticleWrapperBinding::bind)
    /**
     * Scoped to this fragment, so the view model outlives view recreation while binding and
     * pagerAdapter do not.
     */
    private val viewModel: ArticleWrapperViewModel by viewModels()
    private val navArgs by navArgs<ArticleWrapperFragmentArgs>()
    //endregion

    private val customTabsHelper = CustomTabsManager()

    /**
     * Falls back to ArticleUi.EMPTY when the nav argument is null, so readers such as
     * updateIndexIndicator never see null; onViewCreated checks navArgs.articleUi directly to tell
     * a real article from the fallback.
     */
    private val article: ArticleUi
        get() = navArgs.articleUi ?: ArticleUi.EMPTY

    var enabled: Boolean = true

    init {
        // Runs during construction, before any lifecycle callback reads the @Inject fields.
        Injector.inject(this)
    }

    /**
     * Every event passed to emitEvent goes to this subject, and subscribe hands out subscriptions
     * to it.
     */
    private val eventSubject = createEventSubject<ArticleWrapperEvent>()

    /**
     * Registered in setupPager and unregistered in onDestroyView, so it only fires while a pager
     * view exists.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Stores the selected page in the view model before emitting the event.
            viewModel.pagerPosition = position
            emitEvent(ArticleWrapperEvent.SetCurrentPagerPosition(position))
        }
    }

    /**
     * Also refreshes topic from every state; navigateToContent and navigateToArticleContent read
     * it later. In PAGER mode the pager is created lazily the first time, and the adapter is
     * refilled only when the item counts differ. For example, an adapter with 3 items and a state
     * with 5 articles triggers updateArticles, but two lists of 5 with different content do not.
     */
    override fun accept(model: ArticleState) {
        topic = model.topic
        if (model.displayMode == DisplayMode.PAGER) {
            if (binding.vpArticleDetail.adapter == null) {
                setupPager()
            }
            val itemCount = binding.vpArticleDetail.adapter?.itemCount
            // When model.articles is null while an adapter exists, the count differs from null,
            // but the let below skips the update.
            if (itemCount != model.articles?.size) {
                model.articles?.let { updateArticles(it, model.currentPagerPosition) }
            }
        } else if (model.displayMode == DisplayMode.SINGLE) {
            // showArticleDetail hides the pager, so this check stops later SINGLE states from
            // adding the detail fragment again.
            if (binding.vpArticleDetail.visibility == View.VISIBLE && model.articleUi != null) {
                showArticleDetail(model.articleUi)
            }
        }
    }

    private fun openArticle(articleUi: ArticleUi) {
        // The hosting activity must implement the flow listener; any other activity makes this
        // cast throw.
        val listener = activity as ToFlowNavigatable
        listener.navigate(NavFlow.SingleArticleFlow(articleUi, false))
    }

    private fun navigateToDestination() {
        findNavController().navigateToDeepLink(DeepLink.UsernameLink())
    }

    /**
     * Android rejects adding a view that already has a parent, so the view is first detached from
     * its previous parent and the container is emptied to hold at most one child.
     */
    private fun replaceChildView(parent: ViewGroup, view: View) {
        if (parent.childCount > 0) {
            parent.removeAllViews()
        }

        val oldParent = view.parent
        if (oldParent is ViewGroup) {
            oldParent.removeView(view)
        }

        parent.addView(view)
    }

    /**
     * Creates the progress dialog lazily, and only when it must be shown. Hiding before it exists
     * is a no-op.
     */
    private fun setLoadingDialogVisible(visible: Boolean) {
        if (loadingDialog == null) {
            if (!visible) {
                return
            }

            loadingDialog = ErrorDialogs.createProgressDialog(requireActivity())
        }

        if (visible) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateArticles(articles: List<ArticleUi>, currentPagerPosition: Int) {
        // The adapter is swapped wholesale, so notifyDataSetChanged is used rather than item-level
        // notifications.
        with(binding.vpArticleDetail.adapter as ArticleWrapperPagerAdapter) {
            setArticles(articles)
            notifyDataSetChanged()
            // Jumps without animation, and only to a valid index. With 4 items, positions 0 to 3
            // are applied, while -1 or 4 leave the current page unchanged.
            if (currentPagerPosition in 0 until itemCount) {
                binding.vpArticleDetail.setCurrentItem(currentPagerPosition, false)
            }
        }
    }

    private fun setToolbarBackground(enabled: Boolean) {
        if (enabled) {
            binding.tbArticleDetail.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.tbArticleDetail.background = null
        }
    }

    private fun registerAuthorResultListener() {
        // The listener sits on the activity's fragment manager but is bound to viewLifecycleOwner,
        // so it is dropped when this view is destroyed. A missing AUTHOR_RESULT reads as false and
        // is treated as an unfollow.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(AUTHOR_REQUEST_KEY, viewLifecycleOwner) { _, bundle ->
                if (bundle.getBoolean(AUTHOR_RESULT)) {
                    onAuthorFollowed()
                } else {
                    onAuthorUnfollowed()
                }
            }
    }

    private fun registerCommentsResultListener() {
        // Called from onResume, so the listener is registered again on each resume; a new listener
        // for the same key replaces the previous one. A true COMMENTS_RESULT pops this screen off
        // the navigation back stack.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(COMMENTS_REQUEST_KEY, viewLifecycleOwner) { _, bundle ->
                if (bundle.getBoolean(COMMENTS_RESULT)) {
                    findNavController().popBackStack()
                }
            }
    }

    private fun updateIndexIndicator() {
        // Read articles get black text and the filled circle drawable; unread articles get the
        // primary color and the other circle drawable.
        val isRead = article.isRead
        binding.teaserIndexText.setTextColor(
            if (isRead) {
                ContextCompat.getColor(requireActivity(), android.R.color.black)
            } else ContextCompat.getColor(
                requireActivity(),
                AppColorRes.colorPrimary,
            )
        )
        binding.teaserBackground.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                if (isRead) {
                    AppDrawableRes.shape_article_index_filled_circle_background
                } else {
                    AppDrawableRes.shape_article_index_circle_background
                },
            ),
        )
        // Shows welveRixIndex as the index number; hasArticles uses the same value to decide
        // whether this indicator layout is visible.
        binding.teaserIndexText.text = navArgs.welveRixIndex.toString()
    }

    private fun registerMeteredPaywallListener() {
        binding.paywallView.setMeteredPaywallListener(this)
    }

    private fun showSignInPrompt() {
        // Despite its name, only applies the surface system bar color to the activity.
        requireActivity().let {
            EditRootBackNavigator.applySystemBarColor(it, EditRootBackNavigator.SystemBarColor.Surface(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment lifecycle rather than the view lifecycle, so it
        // spans view recreation.
        registerLogin(this, lifecycle, object : AuthEventListener {
            override fun onAuthError(authException: AuthException?) {
                // A null exception ends the callback without handling.
                AuthErrorHandler.handleAuthError(authException ?: return, binding.coolArticleDetail, requireActivity())
            }

            override fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
                // Only SSO events from saved articles are forwarded. Other origins are ignored
                // here.
                if (ssoEventOrigin is SsoEventOrigin.SavedArticles) {
                    handleLoginSuccess(requireActivity().supportFragmentManager, userInfo, ssoEventOrigin)
                }
            }
        })
    }

    /**
     * Clears everything that references the old view before super. Nulling the adapter makes
     * accept build a fresh pager adapter when a new view arrives.
     */
    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)

        binding.flArticleDetailAd.removeAllViews()

        binding.vpArticleDetail.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.vpArticleDetail.adapter = null
        binding.tbArticleDetail.setNavigationOnClickListener(null)

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        registerCommentsResultListener()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unbind in onStop, so the custom tabs connection exists only while the
        // fragment is started.
        customTabsHelper.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsHelper.unbind(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the view model is attached, so the system bar color is set before any state
        // is applied.
        showSignInPrompt()
        registerAuthorResultListener()

        registerMeteredPaywallListener()

        // Hands this fragment to the view model together with the view lifecycle as an Essenty
        // lifecycle.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())

        if (navArgs.articleUi != null) {
            val articleUi = article
            Logger.debug("onViewCreated: ArticleUi received as extra: ${articleUi.id}")
            // When redirectToComments is set, the comments screen opens once the toolbar has a
            // measured height. Otherwise the article is added as a single detail fragment.
            if (isSubscribed()) {
                showArticleWhenLaidOut(articleUi)
            } else {
                showArticleDetail(articleUi)
            }
        }
        // Back presses run navigateBack for as long as the fragment lifecycle allows.
        registerBackPressed(activity, this.lifecycle, onBackPressed = this::navigateBack)
    }

    override fun subscribe(observer: Observer<in ArticleWrapperEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }

    override fun onPaywallDismissed() {
        emitEvent(ArticleWrapperEvent.TrackPaywallDismissed)
    }

    fun showAuthors(authors: List<Author>) {
        val manager = childFragmentManager
        AuthorUtil.showAuthors(manager, authors)
        emitEvent(ArticleWrapperEvent.OpenAuthorsView(authors))
    }

    /**
     * If the toolbar is already laid out with no pending layout, comments open at once, provided
     * its height is above zero. Otherwise a one-shot listener removes itself on the first layout
     * pass. If that pass reports zero height, comments are never opened.
     */
    fun showArticleWhenLaidOut(articleUi: ArticleUi) {
        val toolbar = binding.tbArticleDetail
        if (toolbar.isLaidOut && !toolbar.isLayoutRequested) {
            if (toolbar.measuredHeight > 0) {
                openComments(articleUi)
            }
            return
        }
        toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v?.removeOnLayoutChangeListener(this)
                if (v != null && v.measuredHeight > 0) {
                    openComments(articleUi)
                }
            }
        })
    }

    private fun setupPager() {
        // Pages are separated by this margin through the transformer, and one page on each side of
        // the current page is kept alive.
        val margin = resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
        with(binding.vpArticleDetail) {
            setPageTransformer(MarginPageTransformer(margin))
            offscreenPageLimit = 1
            val topicName = navArgs.topicKey ?: ""
            // A null topicKey becomes an empty topic name. The adapter uses the child fragment
            // manager and the view lifecycle, so its pages are tied to this view.
            pagerAdapter = ArticleWrapperPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, topicName)
            adapter = pagerAdapter
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun showAdView(adView: View) {
        // Skips the ad once the view is gone, because binding is only valid while a view exists.
        if (view != null) {
            adView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )

            replaceChildView(binding.flArticleDetailAd, adView)
            binding.flArticleDetailAd.visibility = View.VISIBLE
        }
    }

    private fun showArticleDetail(articleUi: ArticleUi) {
        with(binding.vpArticleDetail) {
            setGone()
        }
        with(binding.flArticleDetailSingle) {
            setVisible()
        }

        val factory = ArticleDetailFragment.FACTORY
        val fragment = factory.newInstance(articleUi)
        // Tagged with the factory tag so findArticleDetailFragment can find it.
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of it not being restored.
        childFragmentManager.beginTransaction()
            .add(R.id.flArticleDetailSingle, fragment, factory.tag)
            .commitAllowingStateLoss()
    }

    private fun openComments(articleUi: ArticleUi) {
        // Opening comments is abandoned when the activity is already destroyed or the article has
        // no URL.
        if (isDestroyed(requireActivity())) return

        val articleUrl = articleUi.url

        if (articleUrl == null) {
            Logger.warn("ArticleUi does not have url!")
            return
        }

        val result = VfCommentsFragment.resolveCommentsUrl(articleUi.id, articleUrl)
        val articleUrlRequested = result.getOrNull()
        // Navigates only on a successful resolve with a non-empty URL; a failure or empty result
        // shows the dismissable error dialog.
        if (result.isSuccess && !articleUrlRequested.isNullOrEmpty()) {
            findNavController().navigate(
                ArticleNavDirections.actionComments(
                    url = articleUrlRequested,
                    redirectToComments = isSubscribed()
                )
            )
        } else {
            handleGlobalError(ArticleError.Global.Dismissable)
        }
    }

    private fun findArticleDetailFragment(): ArticleDetailFragment? {
        // With the pager visible, the current page is looked up by "f" plus its index; otherwise
        // by the single detail tag. The safe cast returns null for any other fragment type.
        val currentTag = if (binding.vpArticleDetail.visibility == View.VISIBLE) {
            "f" + binding.vpArticleDetail.currentItem
        } else {
            ArticleDetailFragment.FACTORY.tag
        }

        val fragment = childFragmentManager.findFragmentByTag(currentTag)
        return fragment as? ArticleDetailFragment
    }

    private fun onAuthorFollowed() {
        val fragment = findArticleDetailFragment()
        // Without a detail fragment, neither the payload refresh nor the snackbar happens.
        if (fragment != null) {
            fragment.notifyPayloadUpdate(null)
            SnackbarUtils.showSimple(binding.coolArticleDetail, getString(R.string.snackbar_authors_follow))
        }
    }

    private fun onAuthorUnfollowed() {
        val fragment = findArticleDetailFragment()
        if (fragment != null) {
            fragment.notifyPayloadUpdate(null)
            SnackbarUtils.showSimple(binding.coolArticleDetail, getString(R.string.snackbar_authors_unfollow))
        }
    }

    fun showArticle(article: ArticleUi) {
        configureToolbar()
        // Configures the toolbar first, then reports the selection with whether the activity uses
        // a dark theme.
        emitEvent(ArticleWrapperEvent.ArticleSelected(article, requireActivity().isDarkTheme()))
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showOfflineState() {
        handleError(ArticleError.Connection.Offline)
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    private fun handleGlobalError(error: ArticleError.Global) {
        // Covers every Global case, each opening its own dialog.
        when (error) {
            ArticleError.Global.Login -> showLoginDialog()
            ArticleError.Global.Subscription -> showSubscriptionDialog()
            ArticleError.Global.Dismissable -> showDismissableError()
            ArticleError.Global.SubscribeRequired -> showSubscribeRequiredDialog()
        }
    }

    /**
     * Global and Connection errors are routed; any other ArticleError subtype throws
     * IllegalArgumentException.
     */
    private fun handleError(error: ArticleError) {
        when (error) {
            is ArticleError.Global -> handleGlobalError(error)
            is ArticleError.Connection -> handleConnectionError(error)
            else -> throw IllegalArgumentException(
                "ArticleDetailActivity does not handle: $error"
            )
        }
    }

    private fun handleConnectionError(error: ArticleError.Connection) {
        when (error) {
            is ArticleError.Connection.Offline -> {
                showSnackbar(Strings.offline_text)
            }
            is ArticleError.Connection.Network -> showSnackbar(R.string.network_error_text)
        }
    }

    fun handleSideEffect(sideEffect: ArticleEffect) {
        // Maps each view model label to a one-off UI action. Unlike accept, labels are not
        // replayed as state.
        when (sideEffect) {
            ArticleEffect.ShowArticleLoading -> showLoading()
            ArticleEffect.HideArticleLoading -> hideLoading()
            is ArticleEffect.ShowLeaderboardAd -> showAdView(sideEffect.leaderboardAd.view)
            ArticleEffect.HideLeaderboardAd -> clearAdView()
            ArticleEffect.HidePaywall -> resetPaywallState()
            ArticleEffect.ShowLoading -> setLoadingDialogVisible(true)
            ArticleEffect.HideLoading -> setLoadingDialogVisible(false)
            ArticleEffect.OpenUserNameDialog -> navigateToDestination()
            is ArticleEffect.ShowError -> handleError(sideEffect.error)
            is ArticleEffect.EnableScrim -> setToolbarBackground(sideEffect.enabled)
            is ArticleEffect.OpenExternalLink -> openCustomTab(sideEffect.url)
            is ArticleEffect.OpenInternalLink -> openArticle(sideEffect.articleUi)
        }
    }

    /**
     * Opens a custom tab.
     * @param deepLinkUrl The deep-link to open.
     */
    private fun openCustomTab(deepLinkUrl: String) {
        // Reuses the session from the bound custom tabs connection, so opening is only prepared
        // for while the fragment is started.
        val currentTab = customTabsHelper.getSession()
        val customTabsIntent = BrowserResolver.getCustomTabsIntent(
            requireActivity(),
            currentTab,
            AppDrawableRes.ic_arrow_back_primary,
            AppColorRes.colorSurface,
        )
        CustomTabsManager.launch(
            requireActivity(),
            customTabsIntent,
            Uri.parse(deepLinkUrl),
            linkDispatcherNavigatable,
        )
    }

    fun navigateToContent(content: Content) {
        // Without a topic, the gallery receives an empty topic name.
        val topicName = topic?.name ?: ""
        findNavController().navigate(
            ArticleNavDirections.actionGallery(content, topicName),
        )
    }

    fun navigateToArticleContent(
        articleUi: ArticleUi,
        contentType: ArticleElementType,
        content: Content,
    ) {
        // Offline means a snackbar and no navigation. Only YOUTUBE_VIDEO goes to the YouTube
        // screen; every other element type goes to the JW video screen.
        if (!networkChecker.isEnabled()) {
            showOfflineState()
            return
        }

        when (contentType) {
            ArticleElementType.YOUTUBE_VIDEO -> {
                findNavController().navigate(
                    ArticleNavDirections.actionYoutubeVideo(articleUi, topic, content),
                )
            }

            else -> {
                findNavController().navigate(
                    ArticleNavDirections.actionJwVideo(articleUi, topic, content),
                )
            }
        }
    }

    /**
     * These three methods only forward to the login and back-press delegates.
     */
    fun registerLogin(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    fun registerBackPressed(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        onBackPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
    }

    fun handleLoginSuccess(
        fragmentManager: FragmentManager?,
        userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin,
    ) {
        loginDelegate.handleLoginSuccess(fragmentManager, userInfo, ssoEventOrigin)
    }

    private fun clearAdView() {
        binding.flArticleDetailAd.removeAllViews()
        binding.flArticleDetailAd.visibility = View.GONE
    }

    private fun resetPaywallState() {
        // Hiding the paywall is done by setting an unlimited quota on it.
        binding.paywallView.setQuota(Quota.Unlimited)
    }

    private fun showSnackbar(@StringRes textResource: Int) {
        SnackbarUtils.showErrorNoAnchor(binding.coolArticleDetail, resources.getString(textResource))
    }

    /**
     * An index of 0 or less counts as no articles. For example, 0 makes configureToolbar hide the
     * index layout and install the plain toolbar as the action bar.
     */
    fun hasArticles() = navArgs.welveRixIndex > 0

    private fun showLoginDialog() {
        if (isDestroyed(requireActivity())) return

        // The first listener emits RetryRequest for the view model to retry; the second pops this
        // screen.
        val dialog = ErrorDialogs.createNoArticleRetryDialog(
            requireActivity(),
            { _, _ ->
                emitBackEvent()
            },
            { _, _ ->
                navigateUpOnly()
            },
        )
        dialog.show()
    }

    private fun showSubscriptionDialog() {
        if (isDestroyed(requireActivity())) return

        val listener = DialogInterface.OnClickListener { _, _ ->
            navigateUpOnly()
        }
        ErrorDialogs.createNoArticleDialog(requireActivity(), listener).show()
    }

    private fun showDismissableError() {
        if (isDestroyed(requireActivity())) return

        // Only closes the dialog and keeps the user on this screen.
        val listener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
        }
        ErrorDialogs.createNoCommentsDialog(requireActivity(), listener).show()
    }

    private fun showSubscribeRequiredDialog() {
        if (isDestroyed(requireActivity())) return

        // Uses the same retry-or-leave pair of actions as showLoginDialog.
        val dialog = ErrorDialogs.createOfflineRetryDialog(
            requireActivity(),
            { _, _ ->
                emitBackEvent()
            },
            { _, _ ->
                navigateUpOnly()
            },
        )
        dialog.show()
    }

    private fun configureToolbar() {
        // Returns early because it can run from showArticle after the view is destroyed.
        if (view == null) {
            return
        }

        if (hasArticles()) {
            binding.toolbarLayout.visibility = View.VISIBLE
            binding.backArrow.setOnClickListener {
                navigateBack()
            }
            updateIndexIndicator()
        } else {
            binding.toolbarLayout.visibility = View.GONE
            ToolbarUtils.resetToolbar(binding.tbArticleDetail)
            (activity as AppCompatActivity).setSupportActionBar(binding.tbArticleDetail)
            binding.tbArticleDetail.setNavigationOnClickListener { navigateBack() }
        }
    }

    /**
     * Simply reports the redirectToComments navigation argument.
     */
    fun isSubscribed(): Boolean = navArgs.redirectToComments

    private fun emitBackEvent() { emitEvent(ArticleWrapperEvent.RetryRequest) }

    fun emitEvent(event: ArticleWrapperEvent) {
        eventSubject.onNext(event)
    }

    fun setPaywallState(state: Quota) {
        if (view != null) {
            binding.paywallView.setQuota(state)
        }
    }

    override fun onSubscribeClicked() {
        val listener = requireActivity() as ToFlowNavigatable
        // After starting the subscription flow, the subscribe press is reported through
        // emitRefresh.
        listener.navigate(NavFlow.SubscriptionFlow(SubscriptionTrigger.UNLIMITED_ARTICLES))
        emitRefresh()
    }

    private fun navigateBack() {
        // Scroll positions are published only when the child back stack is empty. The pager's
        // current item goes to the topic screen and teaserPosition to the home feed. The
        // navigation back stack is popped in either case.
        if (childFragmentManager.backStackEntryCount <= 0) {
            // Saves the last scrolled position (topic)
            requireActivity().supportFragmentManager.setFragmentResult(
                "topicScrollPositionRequest",
                bundleOf("topicScrollPosition" to binding.vpArticleDetail.currentItem),
            )

            // Saves the last scrolled position (home feed)
            requireActivity().supportFragmentManager.setFragmentResult(
                "homeFeedScrollPositionRequest",
                bundleOf("homeFeedScrollPosition" to navArgs.teaserPosition),
            )
        }
        findNavController().popBackStack()
    }

    private fun navigateUpOnly() {
        findNavController().popBackStack()
    }

    //region Analytics
    fun emitCount(count: Int?) {
        // A null count is passed through unchanged in the displayed event.
        emitEvent(ArticleWrapperEvent.TrackPaywallDisplayed(count))
    }

    fun emitRefresh() {
        emitEvent(ArticleWrapperEvent.TrackPaywallSubscribePressed)
    }
    //endregion

    companion object {
        /**
         * These keys and result names must match the strings used by the screens that publish
         * author and comment results.
         */
        internal const val AUTHOR_REQUEST_KEY = "author_request"
        internal const val AUTHOR_RESULT = "author_result"
        internal const val COMMENTS_REQUEST_KEY = "comments_request"
        internal const val COMMENTS_RESULT = "comments_result"
    }
}
