/*
 * Hosts a single news article screen. onCreate waits for app setup, inflates the binding and wires
 * the FAB and bottom toolbar. It then builds a SingleArticlePresenter, which drives loading,
 * bookmarks, follows, SSO and deep links through the view callbacks overridden here. The FAB and
 * bottom toolbar swap through FabToBottomNavigationAnim, and a CoordinatorLayout behavior reacts
 * to scrolling. Once the toolbar is laid out, a comments fragment is pushed onto the back stack,
 * and a back-stack listener toggles the comments panel, FAB and scroll behavior as entries come
 * and go. The companion builds the intents that start this screen, with extras that change how
 * back and dialog exits leave it.
 */
package com.solrodor.news.ui.article.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.manchester.evening.news.R
import com.solrodor.news.AppComponent
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarBehavior
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView
import com.solrodor.news.ui.topic.main.activity.AuthorViewException
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.view.fab_bottom_navigation_anim.FabToBottomNavigationAnim
import com.solrodor.news.utils.NestedScrollViewBehavior
import com.solrodor.news.utils.ToolbarHelper
import com.solrodor.news.utils.AuthorUtils
import com.solrodor.news.utils.ViewUtils
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Taco

import d8.ActivityArticleDetailBinding

import de.SsoRepository

import fe.SsoResult

import io.reactivex.Observable

import javax.inject.Inject

import config.teaser.FlavorConfig
import ld.NetworkChecker

import q9.ArticleDetailController
import q9.ArticleDetailScope
import q9.ArticleViewState
import q9.CommentsPanelAnimator
import q9.LoadingDialogs
import q9.PresenterFactory
import q9.ToolbarStyler

import qa.BookmarksRepository

import rd.RxUtil

import ti.Disposable

import ue.TaboolaConfig

import va.CommentsFragment

import ve.TaboolaRepository

import xb.ArticleRepository

import y7.UserPrefManager

import yd.SnackbarUtils

import k9.AnalyticsTracker

import lc.TopicRepository

import mb.FeatureDiscoveryManager
import mb.TooltipHelper

import nc.TopicLocker

import o9.ArticleRouter

import oe.UserInfo

import qe.ErrorDisplay

import re.SsoFragment

import se.LoginPromptDialog

import te.SsoError

import te.SsoEvent.SsoEventOrigin

import eo.Logger

import r5.RxView

/**
 * Acts as the view for SingleArticlePresenter and as the host that CommentsFragment instances get
 * through setHost in handleAttachedFragment.
 */
class SingleArticleActivity : BaseArticleActivity(), RegisterFragment {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be read on the main
     * thread. The first access inflates the layout, and setContentView in onCreate attaches that
     * same instance.
     */
    private val binding: ActivityArticleDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityArticleDetailBinding.inflate(layoutInflater)
    }

    /**
     * onCreate calls setupTask().await() on this before setContentView, so setup must finish
     * before any view or presenter work starts.
     */
    @Inject
    lateinit var asyncSetupCompletable: AppComponent

    @Inject
    lateinit var bookmarksRepository: BookmarksRepository

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var ssoRepository: SsoRepository

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var articleRepository: ArticleRepository

    @Inject
    lateinit var taboolaConfig: TaboolaConfig

    @Inject
    lateinit var taboolaRepository: TaboolaRepository

    @Inject
    lateinit var userPrefManager: UserPrefManager

    @Inject
    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject
    lateinit var topicLocker: TopicLocker

    /**
     * Paired with articleDetailScope: bound in onCreate after the presenter exists and released in
     * onDestroy.
     */
    @Inject
    lateinit var scopeManager: ArticleDetailScope.ScopeManager

    @Inject
    lateinit var articleDetailScope: ArticleDetailScope

    /**
     * Stays null until createPresenter runs in onCreate. Most callers use ?. and do nothing while
     * it is null, but articleRouter and navigator throw instead.
     */
    private var presenter: SingleArticlePresenter? = null
    /**
     * Bound to the main looper; hideFab uses it to cancel any pending showFabRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in setupFabClicks during onCreate and disposed first thing in onDestroy. Reading it
     * before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var fabClicksDisposable: Disposable
    private lateinit var fabClicks: Observable<Any>

    override val context: Context
        get() = this

    override val appContext: Context
        get() = applicationContext

    /**
     * Exposes taps on the bottom toolbar items as a stream of Ints; the bottom toolbar view owns
     * the mapping from item to Int.
     */
    override val clicksObservable: Observable<Int>
        get() = binding.articleDetailBottomLayout.articleDetailBottomToolbar.clicks

    /**
     * Built only when a show is first requested (see setLoadingVisible), then reused for every
     * later show and dismiss.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Created in setupBottomToolbarAndFab; null before then, which is why every use goes through
     * ?.
     */
    private var fabAnimation: FabToBottomNavigationAnim? = null

    /**
     * A count above zero means the comments fragment is on the stack, so the article chrome is
     * hidden. Back at zero, the chrome is restored and the listener unregisters itself, so
     * showCommentsFragment or addBackStackListener must add it again before the next push is
     * tracked.
     */
    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val fragmentManager = supportFragmentManager
            Logger.debug("BackStack count: %s", fragmentManager.backStackEntryCount)
            if (fragmentManager.backStackEntryCount > 0) {
                hideCommentsView()
            } else {
                setupCommentsView()
                fragmentManager.removeOnBackStackChangedListener(this)
            }
        }
    }

    /**
     * setAppBarScrollBehavior installs this on bottomToolbarContainer while the article is
     * scrollable and removes it while comments are open.
     */
    private val bottomToolbarBehavior = BottomToolbarBehavior(object : NestedScrollViewBehavior.ScrollListener {
        override fun hide() {
            hideBottomNavigation()
        }

        override fun show() {
            hideBottomNavigation()
        }
    })

    /**
     * Hides whichever of the two controls is currently showing. The toolbar container is hidden if
     * the navigation view is out, otherwise the FAB. The scroll behavior is then detached so
     * scrolling cannot act on the bottom bar while comments are open.
     */
    private fun hideCommentsView() {
        CommentsPanelAnimator.onPanelOpened(binding.commentsViewFragmentLayout.commentsContentView)

        if (fabAnimation?.isNavigationViewVisible() == true) {
            ViewUtils.animateHide(binding.articleDetailBottomLayout.bottomToolbarContainer)
        } else {
            hideFab()
        }
        setAppBarScrollBehavior(isScrollable = false)
    }

    /**
     * Reverses hideCommentsView. The FAB icon is swapped only in onAnimationEnd, so it changes
     * after the toolbar has finished animating in. The scroll behavior is then reattached.
     */
    private fun setupCommentsView() {
        CommentsPanelAnimator.onPanelClosed(binding.commentsViewFragmentLayout.commentsContentView)
        ViewUtils.animateShow(binding.articleDetailBottomLayout.bottomToolbarContainer, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.articleDetailFabLayout.articleDetailFab.setImageResource(R.drawable.ic_expand_more)
            }
        })
        setAppBarScrollBehavior(isScrollable = true)
    }

    private val showFabRunnable = Runnable {
        ViewUtils.show(binding.articleDetailFabLayout.articleDetailFab)
    }

    /**
     * Throws IllegalArgumentException if read before createPresenter or while presenter is null;
     * taco below returns null in that case instead.
     */
    override val articleRouter: ArticleRouter
        get() = presenter?.router() ?: throw IllegalArgumentException("activity controller is null")

    override val taco: Taco?
        get() = presenter?.currentTaco()

    override val navigator: AnalyticsTracker
        get() = presenter?.analyticsTracker() ?: throw IllegalArgumentException("activity controller is null")

    /**
     * Order matters. Views exist only after setContentView. The FAB stream and fabAnimation are
     * set up before the presenter can ask for the bottom toolbar. The attach listener is
     * registered before createPresenter, so fragments attached from then on pass through
     * handleAttachedFragment. The scope is bound last, once the presenter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        asyncSetupCompletable.setupTask().await()
        setContentView(binding.root)

        setupFabClicks()
        setupBottomToolbarAndFab()
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> handleAttachedFragment(fragment) }

        createPresenter(savedInstanceState)
        bindArticleDetailScope()
    }

    /**
     * Also re-run by onBackPressed after popping the comments fragment, which reinstalls the
     * action bar and the navigation click that routes to onBackPressed.
     */
    override fun setupToolbar() {
        val toolbar = binding.activityArticleDetailToolbar
        ToolbarHelper.setup(this, toolbar)
        setSupportActionBar(binding.activityArticleDetailToolbar)
        binding.activityArticleDetailToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun configureToolbar() {
        ToolbarStyler.style(binding.activityArticleDetailToolbar)
    }

    /**
     * Creates the dialog only when a show is requested. A hide with no dialog returns without
     * building one. Example: false first does nothing; true builds and shows; a later false
     * dismisses that same instance.
     */
    override fun setLoadingVisible(showLoading: Boolean) {
        if (loadingDialog == null) {
            if (showLoading) {
                createLoginDialog()
            } else {
                return
            }
        }
        if (showLoading) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun showUnbookmarkedSnackbar() {
        SnackbarUtils.showInfo(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, getString(R.string.teaser_list_unbookmarked))
    }

    override fun showBookmarkedSnackbar() {
        SnackbarUtils.showInfo(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, getString(R.string.teaser_list_bookmarked))
    }

    override fun hideProgress() {
        binding.articleDetailProgress.visibility = View.GONE
    }

    /**
     * initialize gets the saved state and the full intent extras (article id or ArticleUi and the
     * push and comments flags) before start() is called. schedulerProvider and analyticsModule
     * come from BaseArticleActivity.
     */
    private fun createPresenter(savedInstanceState: Bundle?) {
        presenter = PresenterFactory.create(this,
            taboolaConfig.isEnabled(),
            taboolaRepository,
            schedulerProvider,
            networkChecker,
            analyticsModule,
            bookmarksRepository,
            ssoRepository,
            flavorConfig,
            topicRepository,
            articleRepository,
            featureDiscoveryManager,
            userPrefManager,
            topicLocker
        ).apply {
            initialize(savedInstanceState, intent.extras)
            start()
        }
    }

    override fun showProgress() {
        binding.articleDetailProgress.visibility = View.VISIBLE
    }

    override fun showFollowSnackbar() {
        SnackbarUtils.showInfo(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, getString(R.string.snackbar_authors_follow))
    }

    override fun showUnfollowSnackbar() {
        SnackbarUtils.showInfo(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, getString(R.string.snackbar_authors_unfollow))
    }

    override fun showAuthors(authors: List<Author>) {
        AuthorUtils.openAuthors(this, authors, this.analyticsModule)
    }

    override fun showSsoLogin() {
        LoginPromptDialog.show(supportFragmentManager)
    }

    /**
     * commitAllowingStateLoss lets this add run even after onSaveInstanceState without throwing,
     * at the cost that the transaction may not survive a state restore.
     */
    override fun showArticleDetail(articleUi: ArticleUi) {
        val fragment = ArticleDetailFragment.Factory.newInstance(articleUi).apply {
            userVisibleHint = true
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.internal_article_detail_fragment, fragment, ArticleDetailFragment.Factory.tag)
            .commitAllowingStateLoss()
    }

    override fun onArticleRefresh() {
        presenter?.refreshArticle()
    }

    /**
     * Comments can only be placed once the toolbar has a real height. If it is already laid out
     * with no pending layout, this acts at once. Otherwise a one-shot listener removes itself on
     * the first layout pass. On either path, a measured height of 0 skips both configureToolbar
     * and showCommentsFragment.
     */
    override fun waitForToolbarLayout() {
        val toolbar = binding.activityArticleDetailToolbar
        if (ViewCompat.isLaidOut(toolbar) && !toolbar.isLayoutRequested) {
            if (toolbar.measuredHeight > 0) {
                configureToolbar()
                showCommentsFragment()
            }
        } else {
            toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    if (view.measuredHeight > 0) {
                        configureToolbar()
                        showCommentsFragment()
                    }
                }
            })
        }
    }

    /**
     * true applies the article_detail_toolbar_bg drawable and false clears the background
     * entirely.
     */
    override fun setToolbarTransparent(isTransparent: Boolean) {
        if (isTransparent) {
            binding.activityArticleDetailToolbar.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.activityArticleDetailToolbar.background = null
        }
    }

    private fun showOfflineMessage() {
        SnackbarUtils.showError(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, resources.getString(R.string.offline_text))
    }

    private fun showNetworkError() {
        SnackbarUtils.showError(binding.articleDetailCoordinatorLayout, binding.articleDetailBottomLayout.articleDetailBottomToolbar, resources.getString(R.string.network_error_text))
    }

    /**
     * Plain URLs reuse the deep-link route with requiresFeatureFlag set to true.
     */
    override fun openUrl(url: String) {
        openDeepLink(url, true)
    }

    override fun openDeepLink(deepLinkUrl: String, requiresFeatureFlag: Boolean) {
        presenter?.openDeepLink(deepLinkUrl, requiresFeatureFlag)
    }

    override fun openDeepLinkWithId(deepLinkUrl: String, articleId: String) {
        presenter?.openDeepLinkWithId(deepLinkUrl, articleId)
    }

    override fun setBottomBarFollowed(followVisible: Boolean) {
        BottomToolbarView.ItemFactory.setCommentsVisible(binding.articleDetailBottomLayout.articleDetailBottomToolbar, followVisible)
    }

    override fun setBottomBarLiked(likeVisible: Boolean) {
        BottomToolbarView.ItemFactory.setBookmarksVisible(binding.articleDetailBottomLayout.articleDetailBottomToolbar, likeVisible)
    }

    override fun setBottomBarCommented(isDisabled: Boolean) {
        BottomToolbarView.ItemFactory.setBookmarkActivated(binding.articleDetailBottomLayout.articleDetailBottomToolbar, isDisabled)
    }

    /**
     * Forwards every result so the SsoFragment in supportFragmentManager can finish a login flow
     * started from this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SsoFragment.handleActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * Checked in priority order. Push launches go to a fresh main task, comment-redirect launches
     * just finish, and an empty back stack uses the default. Otherwise the comments entry is
     * popped and the toolbar is set up again. Example: a push launch with comments open still goes
     * straight to main.
     */
    override fun onBackPressed() {
        when {
            isOpenedFromPush() -> {
                openMainActivity()
                finish()
            }
            shouldRedirectToComments() -> finish()
            supportFragmentManager.backStackEntryCount <= 0 -> super.onBackPressed()
            else -> {
                supportFragmentManager.popBackStack()
                setupToolbar()
            }
        }
    }

    /**
     * A null event, or any state that is neither a connection change nor a navigation event, is
     * ignored.
     */
    override fun handleEvent(event: ArticleViewState?) {
        when (event) {
            is ArticleViewState.ArticleViewStateChange -> handleConnectionEvent(event)
            is ArticleViewState.NavigationEvent -> handleNavigationEvent(event)
            else -> {}
        }
    }

    /**
     * FAB clicks from setupFabClicks arrive here; the reveal is delegated to fabAnimation and does
     * nothing before it exists.
     */
    override fun showBottomToolbar(onlyIfHidden: Boolean) {
        fabAnimation?.showNavigationView()
    }

    /**
     * findViewById searches the whole window, so the author image can come from the article
     * fragment's layout. If it is missing or the activity is finishing, a warning is logged and
     * false is returned, so the caller knows no tooltip was shown.
     */
    override fun tryShowAuthorFeatureDiscovery(): Boolean {
        val authorImage = findViewById<View>(R.id.article_lead_media_author_image)
        if (authorImage != null && !isFinishing) {
            return TooltipHelper.showAuthorTapTarget(this, authorImage)
        }
        Logger.warn(AuthorViewException("Could not find author view"))
        return false
    }

    override fun onSsoEvent(origin: SsoEventOrigin) {
        ssoRepository.openSso(origin, supportFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    /**
     * Detaches the back-stack listener before saving, so changes during teardown do not toggle
     * views. onRestoreInstanceState re-adds it only when a comments entry survived.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        removeBackStackListener()
        presenter?.saveState(outState)
        fabAnimation?.onSaveInstanceState(outState)
    }

    /**
     * Restores the listener and hides the comments chrome when the back stack still holds entries,
     * then restores the FAB/toolbar state saved in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        addBackStackListener()
        fabAnimation?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        presenter?.onUserInteraction()
    }

    /**
     * The FAB subscription is released before the presenter and the scope, and super.onDestroy
     * comes last.
     */
    override fun onDestroy() {
        RxUtil.dispose(fabClicksDisposable)
        presenter?.onDestroy()
        releaseArticleDetailScope()
        super.onDestroy()
    }

    /**
     * Bails out on a finishing or destroyed activity, a missing article, or an article with no
     * shareUrl, logging the last two. The comments URL is the article's share URL.
     */
    private fun showCommentsFragment() {
        if (isFinishing || isDestroyed) {
            return
        }

        val articleUi = presenter?.currentArticleUi()
        if (articleUi == null) {
            Logger.error("ArticleUi should not be null!")
            return
        }

        val url = articleUi.shareUrl
        if (url == null) {
            Logger.error("ArticleUi does not have url!")
            return
        }

        val articleId = articleUi.articleId
        val fragment = CommentsFragment.newInstance(articleId, url)

        // replace under COMMENTS_FRAGMENT_TAG plus addToBackStack lets back pop it. commit is
        // asynchronous, so the listener added below still sees the resulting back-stack change.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.comments_view_fragment_layout,
                fragment,
                COMMENTS_FRAGMENT_TAG
            )
            .addToBackStack(null)
            .commit()

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Runs for every fragment attached after onCreate registers it; fragment types other than
     * these two are left alone.
     */
    private fun handleAttachedFragment(fragment: Fragment) {
        when (fragment) {
            is CommentsFragment -> fragment.setHost(this)
            is SsoFragment -> {
                fragment.setSsoEventListener(object : SsoFragment.SsoEventListener {
                    // Only two origins trigger work: ReloadArticle reloads the article, and
                    // ShowLoginPrompt re-checks whether a login prompt is still needed. Any other
                    // origin does nothing here.
                    override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEventOrigin) {
                        if (ssoEventOrigin == SsoEventOrigin.ReloadArticle) {
                            presenter?.reloadArticle()
                        }
                        if (ssoEventOrigin == SsoEventOrigin.ShowLoginPrompt) {
                            refreshSsoSession()
                        }
                    }

                    override fun onSsoError(ssoError: SsoError) {
                        // The error is shown against the root view of the window content, not
                        // against a fragment's view.
                        val content = findViewById<View>(android.R.id.content)
                        ErrorDisplay.show(ssoError, content.rootView, this@SingleArticleActivity)
                    }
                })
            }
        }
    }

    private fun refreshSsoSession() {
        if (ssoRepository.shouldShowLogin()) {
            showSsoLogin()
        }
    }

    /**
     * Does nothing when the back stack is empty, so a restore without comments open leaves the
     * chrome as it is.
     */
    private fun addBackStackListener() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.addOnBackStackChangedListener(backStackListener)
            hideCommentsView()
        }
    }

    private fun removeBackStackListener() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener)
        }
    }

    /**
     * The when covers the three NavigationEvent cases ConfirmDialog, SecondDialog and ErrorDialog,
     * each opening its own dialog.
     */
    private fun handleNavigationEvent(event: ArticleViewState.NavigationEvent) {
        when (event) {
            ArticleViewState.NavigationEvent.ConfirmDialog -> showConfirmDialog()
            ArticleViewState.NavigationEvent.SecondDialog -> showSecondDialog()
            ArticleViewState.NavigationEvent.ErrorDialog -> showErrorDialog()
        }
    }

    private fun handleConnectionEvent(event: ArticleViewState.ArticleViewStateChange) {
        when (event) {
            is ArticleViewState.ArticleViewStateChange.Offline -> showOfflineMessage()
            is ArticleViewState.ArticleViewStateChange.NetworkError -> showNetworkError()
        }
    }

    private fun bindArticleDetailScope() {
        ArticleDetailScope.bind(scopeManager, this, articleDetailScope)
    }

    private fun releaseArticleDetailScope() {
        ArticleDetailScope.release(scopeManager, this)
    }

    /**
     * Skipped once finishing, since the window is going away. The first listener retries through
     * the presenter and the second leaves the screen.
     */
    private fun showConfirmDialog() {
        if (isFinishing) {
            return
        }
        LoadingDialogs.buildConfirmDialog(
            this,
            DialogInterface.OnClickListener { _, _ -> onDialogDismissed() },
            DialogInterface.OnClickListener { _, _ -> finishOrReturnToMain() }
        ).show()
    }

    /**
     * Offers only the leave action; there is no retry path from this dialog.
     */
    private fun showSecondDialog() {
        if (isFinishing) {
            return
        }
        LoadingDialogs.buildSecondDialog(
            this,
            DialogInterface.OnClickListener { _, _ -> finishOrReturnToMain() }
        ).show()
    }

    private fun showErrorDialog() {
        if (isFinishing) {
            return
        }
        LoadingDialogs.buildErrorDialog(
            this,
            DialogInterface.OnClickListener { _, _ -> onDialogDismissed() },
            DialogInterface.OnClickListener { _, _ -> finishOrReturnToMain() }
        ).show()
    }

    private fun createLoginDialog() {
        loadingDialog = LoadingDialogs.buildLoadingDialog(this)
    }

    private fun onDialogDismissed() {
        presenter?.retry()
    }

    /**
     * For push launches, a fresh main task is started before finishing; other launches simply
     * finish and return to whatever is below.
     */
    private fun finishOrReturnToMain() {
        if (isOpenedFromPush()) {
            openMainActivity()
        }
        finish()
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the target task, so main starts as its only activity.
     */
    private fun openMainActivity() {
        startActivity(Intent(this, MainMirrorActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    /**
     * False unless the intent came from buildCommentsIntent.
     */
    fun shouldRedirectToComments(): Boolean {
        return intent.getBooleanExtra(EXTRA_REDIRECT_TO_COMMENTS, false)
    }

    private fun isOpenedFromPush(): Boolean {
        return intent.getBooleanExtra(EXTRA_OPEN_FROM_PUSH, false)
    }

    /**
     * share() lets every subscriber reuse one click listener on the FAB, and map turns each click
     * into RxUtil.NOTIFICATION. Each click reveals the bottom toolbar. The icon tint is set to
     * colorOnPrimary.
     */
    private fun setupFabClicks() {
        fabClicks = RxView.clicks(binding.articleDetailFabLayout.articleDetailFab).share()
            .map { RxUtil.NOTIFICATION }

        fabClicksDisposable = fabClicks.subscribe {
            showBottomToolbar(false)
        }

        ImageViewCompat.setImageTintList(binding.articleDetailFabLayout.articleDetailFab, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorOnPrimary)))
    }

    /**
     * Starts with the scroll behavior attached. The bottom toolbar items are built from the
     * article style. fabAnimation ties the FAB to bottomToolbarContainer, offset by
     * article_detail_fab_margin.
     */
    private fun setupBottomToolbarAndFab() {
        setAppBarScrollBehavior(isScrollable = true)
        val styleName = getArticleIdFrom(presenter)
        val items = BottomToolbarView.ItemFactory.getItems(this, styleName)
        binding.articleDetailBottomLayout.articleDetailBottomToolbar.setItems(items, styleName)
        fabAnimation = FabToBottomNavigationAnim(
            binding.articleDetailFabLayout.articleDetailFab, binding.articleDetailBottomLayout.bottomToolbarContainer,
            resources.getDimensionPixelSize(R.dimen.article_detail_fab_margin)
        )
    }

    /**
     * Returns the article style, not the id. It falls back when there is no presenter or article,
     * and onCreate calls this before createPresenter, so presenter is still null at that point.
     */
    private fun getArticleIdFrom(presenter: SingleArticlePresenter?): String {
        return presenter?.currentArticleUi()?.articleStyle ?: ""
    }

    /**
     * Cancels a pending showFabRunnable first, so a queued show cannot bring the FAB back after
     * this hide.
     */
    fun hideFab() {
        handler.removeCallbacks(showFabRunnable)
        ViewUtils.hide(binding.articleDetailFabLayout.articleDetailFab)
    }

    fun hideBottomNavigation() {
        fabAnimation?.hideNavigationView()
    }

    /**
     * The cast requires bottomToolbarContainer's parent to be a CoordinatorLayout, or it throws
     * ClassCastException. A null behavior stops the container reacting to nested scrolling.
     */
    private fun setAppBarScrollBehavior(isScrollable: Boolean) {
        val appBarLayoutLayoutParams = binding.articleDetailBottomLayout.bottomToolbarContainer.layoutParams as CoordinatorLayout.LayoutParams
        appBarLayoutLayoutParams.behavior = if (isScrollable) bottomToolbarBehavior else null
    }

    /**
     * The extra keys are private, so only these builders write them; the presenter reads them from
     * the extras bundle passed to initialize.
     */
    companion object IntentBuilder {
        private const val EXTRA_ARTICLE_ID = "article_id"
        private const val EXTRA_ARTICLE_UI = "article_ui"
        private const val EXTRA_OPEN_FROM_PUSH = "is_opened_from_push"
        private const val EXTRA_REDIRECT_TO_COMMENTS = "redirect_to_comments"
        private const val COMMENTS_FRAGMENT_TAG = "CommentsFragment"

        /**
         * NEW_TASK lets this start from a non-activity context. The push flag makes back and
         * dialog exits open main before finishing.
         */
        fun buildPushIntent(context: Context, articleId: String): Intent {
            return buildIntentWithId(context, articleId)
                .putExtra(EXTRA_OPEN_FROM_PUSH, true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * The redirect flag makes back finish this screen directly instead of popping the back
         * stack.
         */
        fun buildCommentsIntent(context: Context, articleId: String): Intent {
            return buildIntentWithId(context, articleId)
                .putExtra(EXTRA_REDIRECT_TO_COMMENTS, true)
        }

        @JvmStatic
        fun buildIntentWithId(context: Context, articleId: String): Intent {
            return Intent(context, SingleArticleActivity::class.java)
                .putExtra(EXTRA_ARTICLE_ID, articleId)
        }

        /**
         * Passes the whole article in the intent instead of an id, so ArticleUi has to be a
         * Parcelable or Serializable type for this putExtra call.
         */
        fun buildIntentWithArticle(context: Context, articleUi: ArticleUi): Intent {
            return Intent(context, SingleArticleActivity::class.java)
                .putExtra(EXTRA_ARTICLE_UI, articleUi)
        }
    }
}
