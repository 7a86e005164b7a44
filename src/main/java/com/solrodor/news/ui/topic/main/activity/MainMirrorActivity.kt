/*
 * Hosts the main news screen: a bottom navigation bar switches between a topics pager, discover,
 * bookmarks and account content, and the activity also manages a podcast mini player, a
 * new-articles button and snackbars. Lifecycle and user events are passed on to the injected
 * MainMirrorController, which in turn drives this class through the MainView methods. Tab switches
 * go through selectNavigationItem and replaceFragment, which cache the outgoing fragment's state
 * in savedFragmentStates and give it back when that tab is shown again. The cache, the navigation
 * history and the mini player visibility are written to the instance-state bundle and read back on
 * restore. Injection must happen before any view setup, because setup reads flavorConfig and calls
 * the controller.
 */
package com.solrodor.news.ui.topic.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationBarView
import com.manchester.evening.news.R
import com.solrodor.news.AppComponent
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerFragment
import com.solrodor.news.utils.ViewUtils
import com.jaltevio.discover.DiscoverFragment
import com.jaltevio.model.ArticleUi
import com.jaltevio.myaccount.ui.MyAccountFragment
import com.jaltevio.tutorial.ui.TutorialActivity
import viewevents.RootViewObserver
import shortcuts.ShortcutUtils
import databinding.MainMirrorBinding
import mediabrowser.MediaBrowserHost
import injection.Injector
import logging.Logger
import navigation.NavigationTab
import podcasts.PodcastMiniPlayerFragment
import io.reactivex.t_2
import config.teaser.FlavorConfig
import bookmarks.BookmarksFragment
import rating.AppRatingDialog
import sso.SsoFragment
import taco.TacoFragment
import mainscreen.MainView
import feedback.FeedbackHost
import pager.CacheableFragmentStatePagerAdapter
import snackbar.SnackbarUtils
import javax.inject.Inject

/**
 * Main screen activity that acts as the view for MainMirrorController and as the host for media
 * browsing, feedback and the topics pager fragment.
 */
class MainMirrorActivity : MainBaseActivity(),
    MainView,
    MediaBrowserHost,
    TopicsPagerFragment.ParentActivity,
    NavigationBarView.OnItemSelectedListener,
    FeedbackHost {

    /**
     * Created on first access and used only from the main thread, so no locking mode is needed.
     */
    private val binding: MainMirrorBinding by lazy(LazyThreadSafetyMode.NONE) {
        MainMirrorBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var controller: MainMirrorController

    @Inject
    lateinit var asyncSetupCompletable: AppComponent

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Per-tab fragment state cache with three slots, indexed by getFragmentTabIndex: 0 topics, 1
     * discover, 2 bookmarks. Any index outside 0..2, including the 3 returned for
     * MyAccountFragment, is ignored by every reader and writer.
     */
    private val savedFragmentStates = arrayOfNulls<Fragment.SavedState>(3)

    private val toolbarHelper: ToolbarHelper = ToolbarHelperImpl()

    /**
     * Latest AppBarLayout offset: 0 when the app bar is fully expanded and negative as it
     * collapses. updateNewArticleButton uses it to place the button.
     */
    private var verticalOffset = 0

    /**
     * Created in setupBottomNavigation with stories as the starting item, and left null until
     * then, hence the safe calls elsewhere.
     */
    private var navigationController: NavigationController? = null

    /**
     * Stays null when podcasts are disabled, so every mini player operation silently does nothing
     * in that case.
     */
    private var miniPlayerFragment: PodcastMiniPlayerFragment? = null

    /**
     * Shared recycled view pool built in onCreate and dropped in onDestroy. Other classes can read
     * it, but only this activity can replace it.
     */
    var recyclerViewPool: RecyclerViewPoolHolder? = null
        private set

    companion object {
        /**
         * Records the offset on the activity so that a later updateNewArticleButton call can
         * counter the collapse.
         */
        private fun onAppBarOffsetChanged(activity: MainMirrorActivity, appBarLayout: AppBarLayout, verticalOffset: Int) {
            activity.verticalOffset = verticalOffset
        }

        /**
         * The supplier is called on each click, so the click goes to whatever page is current at
         * that moment and not to the page shown when the button was set up. Nothing happens if
         * there is no current page.
         */
        private fun onNewArticleButtonClick(getTacoFragment: () -> TacoFragment?, view: View) {
            getTacoFragment()?.onNewArticlesClicked()
        }

        /**
         * Wires the click handler and sets the bottom margin. The cast requires the button's
         * parent to be a CoordinatorLayout, and any other layout parameters fail with a
         * ClassCastException.
         */
        fun setupNewArticleButton(
            btnTopicNewArticles: Button,
            getTacoFragment: () -> TacoFragment?,
            bottomMargin: Int
        ) {
            btnTopicNewArticles.setOnClickListener { view ->
                onNewArticleButtonClick(
                    getTacoFragment,
                    view
                )
            }
            val layoutParams = btnTopicNewArticles.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.bottomMargin = bottomMargin
        }
    }

    override val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before anything else here, because the controller, the setup
        // component and flavorConfig are all lateinit and are read by the steps below.
        Injector.inject(this)
        // Starts the asynchronous app setup and ignores its result and errors.
        asyncSetupCompletable.completable().subscribe()

        setContentView(binding.root)

        // Views must be set up before the controller's onCreate, which may call back into view
        // methods such as setViewPager or showMiniPlayer.
        initViews(savedInstanceState)
        setupRecyclerViewPool()

        controller.onCreate()
    }

    override fun onStart() {
        super.onStart()

        controller.onStart()
    }

    override fun onStop() {
        super.onStop()

        controller.onStop()
    }

    /**
     * Reuses this activity for a new launch: the extras choose the tab, and shortcut launches are
     * also tracked.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val navigationId = getNavigationIdFromBundle(intent.extras)
        binding.bottomNavigation.selectedItemId = navigationId

        if (isShortcutIntent(intent)) handleShortcut(navigationId)
    }

    override fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
        SnackbarUtils.showUndoSnackbar(binding.coordinator, binding.bottomNavigation, message, dismissBtnMessage, undoClickListener)
    }

    /**
     * The topic key is not used; the button is hidden no matter which topic is passed.
     */
    override fun hideNewArticleButton(topicKey: String) {
        ViewUtils.hide(binding.btnTopicNewArticles.btnTopicNewArticles)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveFragmentStates(outState)
        saveNavigationState(outState)
        saveMiniPlayerState(outState)
    }

    fun setBookmarksVisible(bookmarksVisible: Boolean) {
        binding.bottomNavigation.menu.findItem(R.id.navigation_bookmarks).isVisible = bookmarksVisible
    }

    /**
     * Does nothing when podcasts are disabled or the player is already showing, which avoids
     * running the slide-in twice. Otherwise it attaches the player and shows its container.
     */
    private fun showPlaybackControls(animate: Boolean) {
        Logger.log("showPlaybackControls")

        val pmp = miniPlayerFragment
        if (pmp != null && pmp.isVisible) return

        miniPlayerFragment?.let { playerFragment ->
            supportFragmentManager.m().y(playerFragment).j()
            binding.podcastMiniPlayerContainer.visibility = View.VISIBLE
            // Restores full opacity in case an earlier animated show was cut off. With animate
            // set, the alpha is then set to 0 so that the slide-in starts from transparent.
            resetAlpha(binding.podcastMiniPlayerContainer)
            if (animate) {
                binding.podcastMiniPlayerContainer.alpha = 0f
                val playerHeight = resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                ViewUtils.slideIn(binding.podcastMiniPlayerContainer, playerHeight)
            }
        }
    }

    override fun hidePlaybackControls() {
        Logger.log("hidePlaybackControls")

        binding.podcastMiniPlayerContainer.visibility = View.GONE
        miniPlayerFragment?.let {
            supportFragmentManager.m().o(it).j()
        }
    }

    override fun showSnackbar(message: String, btnMessage: String, listener: View.OnClickListener?) {
        SnackbarUtils.showActionSnackbar(binding.coordinator, binding.bottomNavigation, message, btnMessage, listener)
    }

    fun openTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
    }

    fun showInAppPrompt() {
        AppRatingDialog.showIfReady(this)
    }

    override fun openArticle(articleUi: ArticleUi) {
        startActivity(SingleArticleActivity.createIntent(this, articleUi))
    }

    override fun setViewPager(viewPager: ViewPager) {
        // The custom tab listener is added only when the resource flag is on. The tab background
        // and the view pager link are always applied.
        if (resources.getBoolean(com.manchester.evening.news.R.bool.use_tabs_view_custom_layout)) {
            viewPager.adapter?.k(
                TabLayoutPageListener(binding.tlMain)
            )
        }
        binding.tlMain.background = toolbarHelper.tabsBackground()
        binding.tlMain.setupWithViewPager(viewPager)
    }

    override fun showMiniPlayer() {
        showPlaybackControls(true)
    }

    override fun showMiniPlayerImmediately() {
        showPlaybackControls(false)
    }

    override fun refreshMiniPlayer() {
        miniPlayerFragment?.refresh()
    }

    /**
     * Builds the rating dialog with the app label substituted into both the title and the message
     * formats, for example an app labelled News gives rate_title formatted with News.
     */
    fun showRateDialog() {
        val appName: String = getString(applicationInfo.labelRes)
        val title: String = resources.getString(com.manchester.evening.news.R.string.rate_title).format(appName)
        val message: String = resources.getString(com.manchester.evening.news.R.string.rate_message).format(appName)

        AppRatingDialog.builder(this)
            .setDays(-1)
            .setLaunchInterval(30)
            .setLaunchThreshold(3)
            .setRepeat(false)
            .setTitle(title)
            .setMessage(message)
            .build()
    }

    override fun showMessage(message: String) {
        SnackbarUtils.showMessageSnackbar(binding.coordinator, binding.bottomNavigation, message)
    }

    override fun showErrorMessage(message: String) {
        SnackbarUtils.showErrorSnackbar(binding.coordinator, binding.bottomNavigation, message)
    }

    override fun openArticleById(articleId: String) {
        startActivity(SingleArticleActivity.createIntentById(this, articleId))
    }

    override fun reload() {
        controller.reload()
    }

    /**
     * Shows the button only when the current topics page matches the key. If the app bar has
     * collapsed, for example to an offset of -50, the button is moved down by twice that amount
     * (100 pixels), and an expanded bar leaves the translation unchanged. A null page never
     * matches.
     */
    override fun updateNewArticleButton(topicKey: String) {
        val tacoFragment = getTopicsPagerFragment()
        if (tacoFragment?.topicKey().equals(topicKey)) {
            if (verticalOffset < 0) {
                binding.btnTopicNewArticles.btnTopicNewArticles.translationY =
                    -verticalOffset * 2.toFloat()
            }
            ViewUtils.show(binding.btnTopicNewArticles.btnTopicNewArticles)
        }
    }

    override fun onMediaBrowserConnected(): t_2<Any> {
        return controller.mediaBrowserController.onConnected()
    }

    override val mediaBrowser: MediaBrowserCompat
        get() = controller.mediaBrowserController.mediaBrowser

    /**
     * Back first steps through the navigation history. The controller returns -1 when there is no
     * earlier item, and only then does the activity close as usual.
     */
    override fun onBackPressed() {
        val selectedNavigationId = navigationController?.previousItemId() ?: -1
        if (selectedNavigationId != -1) {
            binding.bottomNavigation.selectedItemId = selectedNavigationId
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The pool is released after the controller has been told, so the controller's teardown still
     * runs with the pool present.
     */
    override fun onDestroy() {
        super.onDestroy()

        controller.onDestroy()

        releaseRecyclerViewPool()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        controller.onUserInteraction()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Fragment states are restored first, so that the tab selected next can reuse them.
        restoreFragmentStates(savedInstanceState)
        restoreTopicsPager(savedInstanceState)
        restoreMiniPlayer(savedInstanceState)
    }

    /**
     * Returns the topic page currently shown inside the topics pager, or null when the pager
     * fragment, its view, its adapter or a page of type TacoFragment is missing. The cast of the
     * pager view is not guarded and assumes topics_pager_root is a ViewPager.
     */
    override fun getTopicsPagerFragment(): TacoFragment? {
        val fragment: Fragment = supportFragmentManager.g0("topics_pager") ?: return null
        val fragmentRootView = fragment.view ?: return null
        val vp = fragmentRootView.findViewById<View>(R.id.topics_pager_root) as ViewPager
        val adapter =
            vp.adapter as CacheableFragmentStatePagerAdapter? ?: return null
        val fragmentAtPosition = adapter.currentFragment()
        return when (fragmentAtPosition) {
            is TacoFragment -> {
                fragmentAtPosition
            }
            else -> {
                null
            }
        }
    }

    override fun openTopicDetail(topicKey: String, activityTitle: String) {
        startActivity(
            TopicDetailActivity.createIntent(
                this,
                topicKey,
                activityTitle
            )
        )
    }

    fun isPodcastsEnabled(): Boolean = this.flavorConfig.arePodcastsEnabled()

    /**
     * The current topic page is captured before the controller handles the result, and that same
     * page then receives the result. After that the result is passed to the SSO fragment handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val oldTacoF: TacoFragment? = getTopicsPagerFragment()

        controller.activityResultHandler.onActivityResult(requestCode, resultCode)

        oldTacoF?.onActivityResult(requestCode, resultCode, data)

        SsoFragment.handleActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * Refreshes the cache from the fragments on screen before copying it, so a tab that is visible
     * at save time keeps its latest state.
     */
    private fun saveFragmentStates(outState: Bundle) {
        cacheFragmentStates()
        outState.putParcelableArray("states", savedFragmentStates.copyOf(savedFragmentStates.size).asList().toTypedArray())
    }

    private fun saveMiniPlayerState(outState: Bundle) {
        outState.putBoolean("mini_player", miniPlayerFragment?.isVisible ?: false)
    }

    /**
     * On a fresh start the tab comes from the launch extras. After a restore the tab is left to
     * the restored navigation state.
     */
    private fun setupBottomNavigation(savedInstanceState: Bundle?) {
        navigationController = NavigationController(R.id.navigation_stories)
        binding.bottomNavigation.setOnItemSelectedListener(this)

        if (savedInstanceState == null) {
            val intent = intent
            val navigationId = getNavigationIdFromBundle(intent.extras)

            binding.bottomNavigation.selectedItemId = navigationId
            // Setting selectedItemId alone can go through onNavigationItemSelected, which ignores
            // an item that is already selected. The direct call makes sure the content is shown
            // even then.
            selectNavigationItem(navigationId)

            if (isShortcutIntent(intent)) handleShortcut(navigationId)
        }
    }

    private fun initNewArticleButton() {
        binding.ablMain.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            onAppBarOffsetChanged(this, appBarLayout, verticalOffset)
        })

        val bottomMargin = resources.getDimensionPixelSize(R.dimen.main_activity_new_article_button_bottom_margin)
        MainMirrorActivity.setupNewArticleButton(
            binding.btnTopicNewArticles.btnTopicNewArticles,
            { getTopicsPagerFragment() },
            bottomMargin
        )
    }

    /**
     * The player fragment is created and attached to its container only when podcasts are enabled
     * for this flavor. It then stays until hidePlaybackControls is called.
     */
    private fun setupMiniPlayer() {

        if (!isPodcastsEnabled()) {
            Logger.log("Podcasts disabled")
            return
        }
        miniPlayerFragment = PodcastMiniPlayerFragment.newInstance()

        miniPlayerFragment?.let {
            supportFragmentManager.m()
                .b(R.id.mcvPodcastsMiniPlayer, it).i()
        }
    }

    private fun setupRecyclerViewPool() {
        val recyclerViewPool = buildRecyclerViewPool()
        this.recyclerViewPool = RecyclerViewPoolHolder(recyclerViewPool)
    }

    @SuppressLint("CheckResult")
    private fun initViews(savedInstanceState: Bundle?) {
        // Starts observing the root view, and the returned result is ignored on purpose, which is
        // why the CheckResult lint is suppressed.
        RootViewObserver.observe(binding.root.rootView)
            .v()

        setupToolbar()
        setupBottomNavigation(savedInstanceState)
        initNewArticleButton()
        // Mini player setup runs last, after navigation has chosen the first tab.
        setupMiniPlayer()
    }

    private fun showTabs() {
        binding.tlMain.visibility = View.VISIBLE
    }

    /**
     * Only sends tracking events for stories, discover and bookmarks; the account tab and unknown
     * ids are not tracked.
     */
    private fun handleShortcut(navigationId: Int) {
        val shortcutTracker = analytics.shortcutTracker()
        when (navigationId) {
            R.id.navigation_stories -> shortcutTracker.trackStoriesShortcut()
            R.id.navigation_discover -> shortcutTracker.trackDiscoverShortcut()
            R.id.navigation_bookmarks -> shortcutTracker.trackBookmarksShortcut()
        }
    }

    /**
     * For each attached fragment that maps to a slot, stores its saved state if it is visible, or
     * clears the slot otherwise. Slots whose fragment is no longer attached keep the value they
     * had.
     */
    private fun cacheFragmentStates() {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        fragments.forEach { fragment: Fragment ->
            val tabIndex = getFragmentTabIndex(fragment)

            if (tabIndex >= 0 && tabIndex < savedFragmentStates.size) {
                savedFragmentStates[tabIndex] = if (fragment.isVisible) {
                    fragmentManager.saveFragmentInstanceState(fragment)
                } else {
                    null
                }
            }
        }
    }

    private fun releaseRecyclerViewPool() {
        recyclerViewPool = null
    }

    /**
     * Each navigation tab adds a limit for its own view type, keyed by the enum ordinal. If two
     * tabs share a view type, the later one's size wins.
     */
    private fun buildRecyclerViewPool(): RecyclerView.RecycledViewPool {
        val recycledViewPool = RecyclerView.RecycledViewPool()
        val tabs = NavigationTab.poolEntries()
        for (tab in tabs) {
            val entry = tab.viewType()
            val poolSize = tab.poolSize()
            recycledViewPool.setMaxRecycledViews(entry.ordinal, poolSize)
        }
        return recycledViewPool
    }

    /**
     * Chooses the tab from the launch extras, with stories as the default for null or empty
     * extras. If .my_news is true it wins and stories is kept; otherwise .discover comes before
     * .bookmarks, so extras with both set give discover.
     */
    private fun getNavigationIdFromBundle(extras: Bundle?): Int {
        var navigationId: Int = R.id.navigation_stories

        if (extras != null) {
            if (!extras.getBoolean(".my_news")) {
                if ((extras.getBoolean(".discover"))) {
                    navigationId = R.id.navigation_discover
                } else if (extras.getBoolean(".bookmarks")) {
                    navigationId = R.id.navigation_bookmarks
                }
            }
        }

        return navigationId
    }

    private fun getFragmentTabIndex(fragment: Fragment): Int {
        return when (fragment) {
            is TopicsPagerFragment -> {
                0
            }
            is DiscoverFragment -> {
                1
            }
            is BookmarksFragment -> {
                2
            }
            is MyAccountFragment -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Hands the toolbar to the action bar, and then applies the second callback to the support
     * action bar if there is one.
     */
    private fun setupToolbar() {
        toolbarHelper.setup(
            binding.ablMain,
            { toolbar -> setSupportActionBar(toolbar) },
            { supportActionBar?.u(false) }
        )
    }

    /**
     * Returns the cached state for the fragment's tab, or null when the slot is empty or the
     * fragment has no slot.
     */
    private fun getSavedState(fragment: Fragment): Fragment.SavedState? {
        val tabIndex = getFragmentTabIndex(fragment)

        return if (tabIndex >= 0 && tabIndex < savedFragmentStates.size) {
            savedFragmentStates.get(tabIndex)
        } else {
            null
        }
    }

    /**
     * Also unlinks the tab layout from any view pager, so tabs hidden here no longer follow pages
     * from a fragment that has been replaced.
     */
    private fun hideTabs() {
        binding.tlMain.visibility = View.GONE
        binding.tlMain.setupWithViewPager(null)
    }

    private fun isShortcutIntent(intent: Intent): Boolean {
        return ShortcutUtils.isShortcut(intent)
    }

    private fun showBookmarks() {
        hideTabs()
        hideNewArticleButton("")
        navigationController?.setCurrent(R.id.navigation_bookmarks)
        replaceFragment(BookmarksFragment.newInstance(), "bookmarks_fragment")
        analytics.bookmarksTracker().trackBookmarksScreen()
    }

    private fun showDiscover() {
        hideTabs()
        hideNewArticleButton("")
        navigationController?.setCurrent(R.id.navigation_discover)
        replaceFragment(DiscoverFragment.newInstance(), "discover_fragment")
        analytics.discoverTracker().trackDiscoverScreen()
    }

    /**
     * Returning false for the item that is already selected, or for an unknown id, leaves the
     * selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Don't do anything if the user clicks on the tab they're already on
        if (binding.bottomNavigation.selectedItemId == item.itemId) {
            Logger.log("BottomNavigation: item already selected, doing nothing")
            return false
        }
        return selectNavigationItem(item.itemId)
    }

    /**
     * The outgoing fragment's state is cached before the swap. The incoming fragment then receives
     * its tab's cached state before it is added, which is required because initial saved state can
     * only be set on a fragment that is not yet attached. For example, leaving a visible Discover
     * fills slot 1, and a later new DiscoverFragment starts from that state.
     */
    private fun replaceFragment(newFragment: Fragment, tag: String) {
        val fm = supportFragmentManager

        cacheFragmentStates()

        val savedState = getSavedState(newFragment)
        if (savedState != null) {
            newFragment.setInitialSavedState(savedState)
        }

        fm.m().s(R.id.flMain, newFragment, tag)
            .t(android.R.anim.fade_in, android.R.anim.fade_out).j()
    }

    private fun showAccount() {
        hideTabs()
        hideNewArticleButton("")
        navigationController?.setCurrent(R.id.navigation_account)
        replaceFragment(MyAccountFragment.newInstance(), "MyAccountFragment")
        analytics.accountTracker().trackAccountScreen()
    }

    /**
     * Does nothing once the activity is finishing, so no fragment changes are made while it is
     * being torn down.
     */
    private fun selectNavigationItem(itemId: Int): Boolean {
        if (isFinishing) return false

        return when (itemId) {
            R.id.navigation_stories -> {
                showTopics()
                true
            }
            R.id.navigation_discover -> {
                showDiscover()
                true
            }
            R.id.navigation_bookmarks -> {
                showBookmarks()
                true
            }
            R.id.navigation_account -> {
                showAccount()
                true
            }
            else -> false
        }
    }

    /**
     * Unlike the other tabs, the topics tab shows the tab strip and leaves the new-articles button
     * as it is.
     */
    private fun showTopics() {
        showTabs()
        navigationController?.setCurrent(R.id.navigation_stories)
        replaceFragment(
            TopicsPagerFragment.newInstance(),
            "topics_pager"
        )
        analytics.topicsTracker().trackTopicsScreen()
    }

    private fun resetAlpha(view: View?) {
        view?.alpha = 1f
    }

    /**
     * If no topics pager came back with the restored fragments, the tabs and the button are hidden
     * so that another tab's content isn't shown with the topics controls.
     */
    private fun restoreTopicsPager(savedInstanceState: Bundle) {
        navigationController?.restoreState(savedInstanceState)

        if (supportFragmentManager.g0("topics_pager") == null) {
            hideTabs()
            hideNewArticleButton("")
        }
    }

    private fun restoreFragmentStates(savedInstanceState: Bundle) {
        val fragmentStates = savedInstanceState.getParcelableArray(
            "states"
        )

        if (fragmentStates != null) {
            // The cache is cleared first so that slots absent from the bundle end up null instead
            // of keeping stale entries. Each element is cast to a nullable Fragment.SavedState, so
            // a null element saved from an empty slot stays null.
            savedFragmentStates.fill(null)

            for (i in fragmentStates.indices) {
                savedFragmentStates[i] = fragmentStates[i] as Fragment.SavedState?
            }
        }
    }

    /**
     * Only makes the container visible again. The player fragment itself is not re-created here.
     */
    private fun restoreMiniPlayer(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val showMiniPlayer = savedInstanceState.getBoolean("mini_player", false)
            if (showMiniPlayer) {
                binding.podcastMiniPlayerContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun saveNavigationState(outState: Bundle) {
        navigationController?.saveState(outState)
    }
}
