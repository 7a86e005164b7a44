/*
 * Hosts a pager of articles with a floating button that turns into a bottom navigation toolbar, a
 * comments panel and single sign-on handling, and forwards most `ArticleView` calls to an
 * `ArticlePresenter`. `onCreate` builds the button and toolbar first, then creates and binds the
 * presenter, then attaches the detail scope, so `fabAnimation` already exists when the presenter
 * starts driving the view. The comments panel follows the fragment back stack: `openComments`
 * pushes one entry, and `backStackListener` lays the screen out for comments while entries remain
 * and restores the toolbar when the count reaches zero. Back presses pop that entry first and only
 * finish the activity when the stack is empty, returning the pager position to the caller.
 */
package com.solrodor.news.ui.article.pager

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import article.ArticleDetailScope
import article.ArticleDetailScope.ScopeManager
import article.ArticlePresenterFactory
import article.ArticleViewState
import article.CommentsPanelAnimator
import article.LoadingDialogs
import article.ToolbarStyler
import articles.ArticleRepository
import bookmarks.BookmarksRepository
import colors.ColorUtils
import com.jakewharton.rxbinding3.view.clicks
import com.manchester.evening.news.R
import com.solrodor.news.AsyncSetupCompletable
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarBehavior
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView
import com.solrodor.news.ui.topic.main.activity.AuthorViewException
import com.solrodor.news.ui.view.CurrentFragmentStatePagerAdapter
import com.solrodor.news.ui.view.fab_bottom_navigation_anim.FabToBottomNavigationAnim
import com.solrodor.news.utils.AuthorUtils
import com.solrodor.news.utils.NestedScrollViewBehavior
import com.solrodor.news.utils.ToolbarHelper
import com.solrodor.news.utils.ViewUtils
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import comments.CommentsFragment
import databinding.ActivityArticleDetailBinding
import discovery.FeatureDiscoveryManager
import discovery.TooltipHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger
import config.teaser.FlavorConfig
import platform.NetworkChecker
import prefs.UserPrefManager
import routing.ArticleRouter
import rx.RxUtil
import snackbar.SnackbarUtils
import sso.SsoRepository
import ssoerror.ErrorDisplay
import ssoevents.SsoError
import ssoevents.SsoEvent
import ssoprompt.LoginPromptDialog
import ssoresult.SsoResult
import ssoui.SsoFragment
import ssouser.UserInfo
import taboola.TaboolaRepository
import taboolaconfig.TaboolaConfig
import topiclock.TopicLocker
import topics.TopicRepository

class ArticleDetailActivity : BaseArticleActivity(), ArticleView {

    /**
     * Built lazily without locking; the first access, made by `setContentView(binding.root)` in
     * `onCreate`, inflates the layout, so every view helper must run after that call.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityArticleDetailBinding.inflate(layoutInflater) }

    @Inject lateinit var asyncSetupCompletable: AsyncSetupCompletable
    @Inject lateinit var bookmarksRepository: BookmarksRepository
    @Inject lateinit var flavorConfig: FlavorConfig
    @Inject lateinit var ssoRepository: SsoRepository
    @Inject lateinit var networkChecker: NetworkChecker
    @Inject lateinit var topicRepository: TopicRepository
    @Inject lateinit var articleRepository: ArticleRepository
    @Inject lateinit var taboolaConfig: TaboolaConfig
    @Inject lateinit var taboolaRepository: TaboolaRepository
    @Inject lateinit var userPrefManager: UserPrefManager
    @Inject lateinit var featureDiscoveryManager: FeatureDiscoveryManager
    @Inject lateinit var topicLocker: TopicLocker
    @Inject lateinit var scopeManager: ScopeManager
    @Inject lateinit var articleDetailScope: ArticleDetailScope

    /**
     * Stays null until `setupBottomToolbar` runs and is replaced each time that method runs;
     * `closeCommentsPanel` and the saved-state methods dereference it with `!!`, so they must not
     * run before `onCreate` has set it.
     */
    private var fabAnimation: FabToBottomNavigationAnim? = null
    private var presenter: ArticlePresenter? = null
    private var loadingDialog: Dialog? = null
    /**
     * Assigned only in `setupFab`; `onDestroy` reads `fabClicksDisposable` without a check, so
     * `setupFab` has to run in `onCreate` first.
     */
    private lateinit var fabClicks: Observable<Any>
    private lateinit var fabClicksDisposable: Disposable

    /**
     * Bound to the main looper; `hideFabButton` removes any pending `hideFabTask` from it before
     * shrinking the button.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * `setCoordinatorScrollBehavior(true)` installs this as the coordinator behavior of the bottom
     * navigation view; both of its scroll callbacks go to `hideBottomNavigation`.
     */
    private val bottomToolbarBehavior = BottomToolbarBehavior(object : NestedScrollViewBehavior.ScrollListener {
        override fun show() {
            hideBottomNavigation()
        }

        override fun hide() {
            hideBottomNavigation()
        }
    })

    private val hideFabTask = Runnable { ViewUtils.fadeOut(binding.articleDetailFabContainer.articleDetailFab) }
    /**
     * Fires on every back stack change. With one or more entries (the comments fragment is on the
     * stack) the screen is laid out for comments; at zero the panel is reset and the listener
     * unregisters itself. Example: `openComments` commits, the count becomes 1 and
     * `closeCommentsPanel` runs; a back press pops it, the count becomes 0 and
     * `resetCommentsPanel` runs.
     */
    private val backStackListener: FragmentManager.OnBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        supportFragmentManager.run {
            Logger.debug("BackStack count: %s", backStackEntryCount)
            when {
                backStackEntryCount <= 0 -> {
                    resetCommentsPanel()
                    removeOnBackStackChangedListener(backStackListener)
                }
                else -> {
                    closeCommentsPanel()
                }
            }
        }
    }

    /**
     * Reverses `closeCommentsPanel`: it collapses the comments body, slides the navigation view
     * back in, and switches the button icon only after the slide animation ends. It then gives the
     * scroll behavior back to the navigation view.
     */
    private fun resetCommentsPanel() {
        val body = binding.commentsViewFragment.commentsContentView
        CommentsPanelAnimator.collapse(body)

        with(binding.articleDetailBottomToolbarContainer.fabBottomNavigation) {
            ViewUtils.slideIn(this, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.articleDetailFabContainer.articleDetailFab.setImageResource(R.drawable.ic_expand_more)
                }
            })
        }

        setCoordinatorScrollBehavior(shouldEnable = true)
    }

    /**
     * Runs for each fragment attached to `supportFragmentManager`, through the listener added in
     * `onCreate`; any fragment type other than these two is ignored.
     */
    private fun bindFragment(fragment: Fragment?) {
        when (fragment) {
            is CommentsFragment -> fragment.setHost(this)
            is SsoFragment -> registerSsoListener(fragment)
        }
    }

    /**
     * After a logout, the login prompt appears only while the SSO repository reports SSO as
     * enabled.
     */
    private fun checkSsoSession() {
        if (ssoRepository.isSsoEnabled()) {
            showLoginPrompt()
        }
    }

    /**
     * After a restore the listener is gone but the comments entry may still be on the stack, so
     * the listener is registered again and the comments layout is applied again without a new
     * transaction.
     */
    private fun restoreBackStack() {
        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount > 0) {
            registerBackStackListener(fragmentManager)
            closeCommentsPanel()
        }
    }

    /**
     * Changes the behavior on the existing layout params object. Passing false sets it to null, so
     * scrolling no longer moves the navigation view while comments are open.
     */
    private fun setCoordinatorScrollBehavior(shouldEnable: Boolean) =
        (binding.articleDetailBottomToolbarContainer.fabBottomNavigation.layoutParams as CoordinatorLayout.LayoutParams).apply {
            behavior = if (shouldEnable) bottomToolbarBehavior else null
        }

    private fun bindScope() {
        ArticleDetailScope.attach(scopeManager, this, articleDetailScope)
    }

    /**
     * `getArticleTitle` gives "" while `presenter` is null, which is the case on the call from
     * `onCreate`, or when there is no current article.
     */
    private fun setupBottomToolbar() {
        setCoordinatorScrollBehavior(true)

        val title = presenter.getArticleTitle()
        BottomToolbarView.ItemFactory.createItems(this, title).also {
            binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar.setItems(it, title)
        }

        // The old animation is cancelled before a new one is built, so two animators never drive
        // the same button and navigation view.
        fabAnimation?.cancel()
        fabAnimation = FabToBottomNavigationAnim(
            binding.articleDetailFabContainer.articleDetailFab,
            binding.articleDetailBottomToolbarContainer.fabBottomNavigation,
            resources.getDimensionPixelSize(R.dimen.article_detail_fab_margin)
        )
    }

    /**
     * `intent.extras!!` throws if the activity was started without extras; `createIntent` always
     * supplies three. `bundle` is null on a fresh launch and holds saved state after recreation.
     */
    private fun initPresenter(bundle: Bundle?) {
        presenter = ArticlePresenterFactory.create(
            this,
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
            // `initialize` reads the saved state and the launch extras before `bind` connects the
            // presenter to this view.
            initialize(bundle, intent.extras!!)
            bind()
        }
    }

    private fun setupFab() {
        // Each click is mapped to `RxUtil.NOTIFICATION` and shared. The subscription calls
        // `showBottomToolbar(false)`, which shows the navigation view without rebuilding its
        // items.
        fabClicks = binding.articleDetailFabContainer.articleDetailFab.clicks().share().map<Any> { RxUtil.NOTIFICATION }.also { fabClicks ->
            fabClicksDisposable = fabClicks.subscribe { showBottomToolbar(false) }
        }

        // Tints the button icon with the `colorOnPrimary` color.
        ImageViewCompat.setImageTintList(
            binding.articleDetailFabContainer.articleDetailFab,
            ColorStateList.valueOf(ColorUtils.getColor(this, R.color.colorOnPrimary))
        )
    }

    /**
     * On success a Login origin notifies the presenter and a Logout origin may prompt for login
     * again; any other origin does nothing. Errors are shown on the coordinator layout.
     */
    private fun registerSsoListener(ssoFragment: SsoFragment) {
        ssoFragment.setSsoEventListener(object : SsoFragment.SsoEventListener {
            override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
                if (ssoEventOrigin is SsoEvent.SsoEventOrigin.Login) {
                    presenter?.onLoggedIn()
                }

                if (ssoEventOrigin is SsoEvent.SsoEventOrigin.Logout) {
                    checkSsoSession()
                }
            }

            override fun onSsoError(ssoError: SsoError) {
                ErrorDisplay.show(ssoError, binding.activityArticleDetailCoordinatorLayout, this@ArticleDetailActivity)
            }
        })
    }

    /**
     * Lays the screen out for comments: it expands the comments body and hides whichever of the
     * navigation view or the button is showing. It also removes the scroll behavior so scrolling
     * inside comments cannot show the toolbar.
     */
    private fun closeCommentsPanel() {
        val body = binding.commentsViewFragment.commentsContentView
        CommentsPanelAnimator.expand(body)

        when {
            fabAnimation!!.isNavigationViewVisible() -> ViewUtils.slideOut(binding.articleDetailBottomToolbarContainer.fabBottomNavigation)
            else -> hideFabButton()
        }

        setCoordinatorScrollBehavior(false)
    }

    private fun showOfflineMessage() {
        SnackbarUtils.showLong(binding.activityArticleDetailCoordinatorLayout, binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, getString(R.string.offline_text))
    }

    /**
     * Only `Offline` and `NetworkError` produce a snackbar; any other state change passed by
     * `render` is ignored.
     */
    private fun handleErrorState(viewState: ArticleViewState.ArticleViewStateChange) {
        when (viewState) {
            is ArticleViewState.ArticleViewStateChange.Offline -> showOfflineMessage()
            is ArticleViewState.ArticleViewStateChange.NetworkError -> showNetworkError()
        }
    }

    private fun showNetworkError() {
        SnackbarUtils.showLong(binding.activityArticleDetailCoordinatorLayout, binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, getString(R.string.network_error_text))
    }

    // Removes the listener first so that it is registered only once.
    private fun registerBackStackListener(fragmentManager: FragmentManager) {
        fragmentManager.removeOnBackStackChangedListener(backStackListener)
        fragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Called from `showLoading` the first time a dialog is needed; later calls reuse the same
     * dialog.
     */
    private fun createLoadingDialog() {
        loadingDialog = LoadingDialogs.create(this)
    }

    /**
     * Sent back with `RESULT_OK` from `onBackPressed` so the caller learns which pager page was
     * open.
     */
    private fun buildResultIntent() = Intent().putExtra("key_scroll_position", getCurrentPosition())

    private fun releaseScope() {
        ArticleDetailScope.detach(scopeManager, this)
    }

    /**
     * Declared on the nullable presenter type so it can be called before `initPresenter`; a null
     * presenter, article or title all give "".
     */
    private fun ArticlePresenter?.getArticleTitle() = (this?.getCurrentArticle()?.title ?: "")

    /**
     * Null when the pager has no current fragment or that fragment has no view yet.
     */
    private val authorImageView get() = currentFragment?.view?.findViewById<View>(R.id.article_lead_media_author_image)

    /**
     * The cast assumes the presenter installed a `CurrentFragmentStatePagerAdapter` through
     * `setPagerAdapter`; with no adapter or another adapter type the cast throws.
     */
    private val currentFragment get() = (binding.articlePager.adapter as CurrentFragmentStatePagerAdapter).getCurrentFragment()

    override fun openAuthors(authors: List<Author>) {
        AuthorUtils.openAuthors(this, authors, analyticsModule)
    }

    /**
     * Does nothing when there is no current fragment; a current fragment that is not an
     * `ArticleDetailFragment` makes the cast throw.
     */
    override fun onAuthorsUnfollowed() {
        (currentFragment as ArticleDetailFragment?)?.let {
            it.setAuthorFollowState(null)
            SnackbarUtils.showShort(binding.activityArticleDetailCoordinatorLayout, binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, it.getString(R.string.snackbar_authors_unfollow))
        }
    }

    /**
     * Throws if called before `initPresenter` or when the factory returned null.
     */
    override fun getRouter(): ArticleRouter = presenter?.getRouter() ?: throw IllegalArgumentException("activity controller is null")

    override fun showBookmarkAction(show: Boolean) {
        BottomToolbarView.ItemFactory.showBookmarkItem(binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, show)
    }

    override fun hideBottomNavigation() {
        fabAnimation?.hideNavigationView()
    }

    override fun openDeepLink(deepLinkUrl: String, isCollectionChild: Boolean) {
        presenter?.openDeepLink(deepLinkUrl, isCollectionChild)
    }

    /**
     * Removing the pending fade-out first keeps it from running again on a button that is already
     * shrinking.
     */
    override fun hideFabButton() {
        handler.removeCallbacks(hideFabTask)
        ViewUtils.shrinkOut(binding.articleDetailFabContainer.articleDetailFab)
    }

    override fun onBookmarked() {
        SnackbarUtils.showShort(binding.activityArticleDetailCoordinatorLayout, binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, getString(R.string.teaser_list_bookmarked))
    }

    override fun showCommentsAction(show: Boolean) {
        BottomToolbarView.ItemFactory.showCommentsItem(binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, show)
    }

    /**
     * Returns false and logs a warning when there is no author image or the activity is finishing;
     * otherwise it hides the navigation view so it does not cover the tooltip, and returns
     * whatever `TooltipHelper` returns.
     */
    override fun showAuthorDiscovery() = authorImageView.let { view ->
        if (view == null || isFinishing) {
            Logger.warn(AuthorViewException("Could not find author view"))
            false
        } else {
            hideBottomNavigation()
            TooltipHelper.showAuthorTooltip(this, view)
        }
    }

    override fun startSso(ssoEventOrigin: SsoEvent.SsoEventOrigin) {
        ssoRepository.startSso(ssoEventOrigin, supportFragmentManager)
    }

    override fun retry() {
        presenter?.retry()
    }

    override fun getAppContext(): Context = applicationContext

    override fun onUnbookmarked() {
        SnackbarUtils.showShort(binding.activityArticleDetailCoordinatorLayout, binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, getString(R.string.teaser_list_unbookmarked))
    }

    override fun showLoginPrompt() {
        LoginPromptDialog.show(supportFragmentManager)
    }

    override fun setCurrentPage(position: Int) {
        binding.articlePager.currentItem = position
    }

    override fun getTaco(): Taco? = presenter?.getTaco()

    override fun attachPageChangeListener(onPageChanged: ViewPager.OnPageChangeListener) {
        binding.articlePager.addOnPageChangeListener(onPageChanged)
    }

    override fun restoreToolbarStyle() {
        ToolbarStyler.restoreStyle(binding.activityArticleDetailToolbar)
    }

    override fun setPagerAdapter(articlePageAdapter: PagerAdapter) {
        binding.articlePager.adapter = articlePageAdapter
    }

    /**
     * Ignored while finishing or destroyed, because a fragment transaction would then fail. Both
     * the article and its url are needed to build the fragment, and a missing one is logged and
     * nothing opens.
     */
    override fun openComments() {
        if (!isFinishing && !isDestroyed) {
            restoreToolbarStyle()
            val articleUi = presenter?.getCurrentArticle()
            if (articleUi == null) {
                Logger.error("ArticleUi should not be null!")
                return
            }
            val url = articleUi.url
            if (url == null) {
                Logger.error("ArticleUi does not have url!")
                return
            }
            val fragment = CommentsFragment.newInstance(articleUi.id, url)
            val fragmentManager = supportFragmentManager
            // `addToBackStack` makes the next back press pop the comments instead of leaving the
            // activity. The listener registered afterwards sees the count go to 1 when this commit
            // runs.
            fragmentManager.beginTransaction()
                .replace(R.id.comments_view_fragment, fragment, "CommentsFragment")
                .addToBackStack(null)
                .commit()
            registerBackStackListener(fragmentManager)
        }
    }

    /**
     * Example: `showLoading(false)` with no dialog yet returns without creating one;
     * `showLoading(true)` creates it once, and later calls only show or dismiss that same
     * instance.
     */
    override fun showLoading(show: Boolean) {
        if (loadingDialog == null) {
            if (!show) {
                return
            }
            createLoadingDialog()
        }

        if (show) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The navigation icon goes through `onBackPressed`, so it closes an open comments panel before
     * it leaves the screen.
     */
    override fun setupToolbar() {
        ToolbarHelper.setup(this, binding.activityArticleDetailToolbar)
        setSupportActionBar(binding.activityArticleDetailToolbar)
        binding.activityArticleDetailToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun getAnalyticsTracker(): AnalyticsTracker =
        presenter?.getAnalyticsTracker() ?: throw IllegalArgumentException("activity controller is null")

    /**
     * Passes every activity result on to the `SsoFragment` so sign-on flows started from here can
     * finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SsoFragment.dispatchActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * With comments on the stack, a back press only pops them. Otherwise the presenter is told
     * first and the result is set before `super.onBackPressed()` finishes the activity, so the
     * caller receives the position.
     */
    override fun onBackPressed() {
        when {
            supportFragmentManager.backStackEntryCount <= 0 -> {
                presenter?.onBackPressed()
                setResult(Activity.RESULT_OK, buildResultIntent())
                super.onBackPressed()
            }
            else -> {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Order matters: the binding must be inflated before any view is touched, and `fabAnimation`
     * must exist before the presenter is bound. The attach listener is in place before
     * `initPresenter`, so the fragments it creates get bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the shared asynchronous app setup.
        asyncSetupCompletable.completable().subscribe()
        setContentView(binding.root)

        setupFab()
        setupBottomToolbar()
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            bindFragment(fragment)
        }

        binding.articlePager.pageMargin = resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
        initPresenter(savedInstanceState)
        bindScope()
    }

    /**
     * Releases the click subscription, the presenter and the detail scope that `onCreate` set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxUtil.dispose(fabClicksDisposable)
        presenter?.onDestroy()
        releaseScope()
    }

    /**
     * The presenter state comes back first, then the comments layout from the back stack, then the
     * button and toolbar animation state saved in `onSaveInstanceState`.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.onRestoreInstanceState(savedInstanceState)

        restoreBackStack()
        fabAnimation!!.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Saves the presenter and animation state for `onRestoreInstanceState`; `fabAnimation!!`
     * relies on `onCreate` having run.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.onSaveInstanceState(outState)

        fabAnimation!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    /**
     * The presenter is stopped before the framework stop, the reverse of `onStart`.
     */
    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        presenter?.onUserInteraction()
    }

    override fun getCurrentPosition() = binding.articlePager.currentItem

    override fun setToolbarBackgroundVisible(isFeatureAvailable: Boolean) {
        if (isFeatureAvailable) {
            binding.activityArticleDetailToolbar.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.activityArticleDetailToolbar.background = null
        }
    }

    override fun openUrl(url: String) {
        openDeepLink(url, true)
    }

    override fun showShareAction(show: Boolean) {
        BottomToolbarView.ItemFactory.showShareItem(binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar, show)
    }

    /**
     * This activity accepts only `ArticleViewStateChange`; any other state throws instead of being
     * ignored.
     */
    override fun render(viewState: ArticleViewState) {
        if (viewState !is ArticleViewState.ArticleViewStateChange) {
            throw IllegalArgumentException("ArticleDetailActivity does not handle: $viewState")
        }

        handleErrorState(viewState)
    }

    /**
     * `true` rebuilds the toolbar items and the animation before showing; the button click passes
     * `false` and only shows the existing navigation view.
     */
    override fun showBottomToolbar(isBookmarked: Boolean) {
        if (isBookmarked) {
            setupBottomToolbar()
        }

        fabAnimation?.showNavigationView()
    }

    override fun openArticle(deepLinkUrl: String, articleId: String) {
        presenter?.openArticle(deepLinkUrl, articleId)
    }

    /**
     * Exposes the toolbar's item click stream, which the presenter subscribes to.
     */
    override fun bottomToolbarClicks(): Observable<Int> = binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar.clicks

    override fun getViewContext() = this

    /**
     * Same pattern as `onAuthorsUnfollowed`, with the follow message.
     */
    override fun onAuthorsFollowed() {
        (currentFragment as ArticleDetailFragment?)?.let {
            it.setAuthorFollowState(null)

            SnackbarUtils.showShort(
                binding.activityArticleDetailCoordinatorLayout,
                binding.articleDetailBottomToolbarContainer.articleDetailBottomToolbar,
                it.getString(R.string.snackbar_authors_follow)
            )
        }
    }

    companion object {
        /**
         * Supplies the extras that `initPresenter` reads with `intent.extras!!`; `position` is
         * stored as "teaser_position".
         */
        fun createIntent(context: Context, position: Int, tacoKey: String, tacoName: String) =
            Intent(context, ArticleDetailActivity::class.java)
                .putExtra("taco_key", tacoKey)
                .putExtra("taco_name", tacoName)
                .putExtra("teaser_position", position)
    }
}
