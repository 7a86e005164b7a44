/*
 * Shows one topic: it reads the topic key and title from the launching intent, loads the topic
 * from TopicRepository, then shows a podcast list or a topic feed fragment depending on the
 * topic's category, and builds the toolbar menu once the topic is known. Adding or removing the
 * topic requires login. When logged out, the tapped menu item is kept until the SSO listener
 * reports a login. Then the choice is saved, a shared event is posted, the local flag flips, and
 * the snackbar and icon follow. When FlavorConfig enables podcasts, a mini player fragment and a
 * media browser controller are attached, and the controller is started, stopped and destroyed with
 * the activity.
 */
package com.solrodor.news.ui.topic.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import intents.PodcastIntentMatcher

import com.google.android.material.appbar.AppBarLayout
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.AppComponent
import com.solrodor.news.ui.topic.main.activity.AuthorViewException
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.utils.ToolbarHelper
import com.solrodor.news.utils.ViewUtils
import com.manchester.evening.news.R
import com.jaltevio.model.ItemCategory
import com.jaltevio.model.Taco
import com.jaltevio.shared.SharedEventBus

import account.SsoRepository

import results.SsoResult

import io.reactivex.c0_2
import io.reactivex.c_2
import io.reactivex.f_2
import io.reactivex.h0_2
import io.reactivex.t_2

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import config.teaser.FlavorConfig

import topics.TopicRepository

import discovery.FeatureDiscoveryManager
import discovery.TooltipHelper

import users.UserInfo

import errors.ErrorDisplay

import rxutils.DisposableUtils

import login.SsoFragment

import auth.SsoError
import auth.SsoEvents

import ti.b_2

import messages.SnackbarUtils

import logging.Logger

import databinding.TopicDetailBinding

import mediabrowser.MediaBrowserController
import mediabrowser.NoopMediaBrowserController
import mediabrowser.PodcastMediaBrowserController

import podcasts.PodcastsListFragment
import podcasts.PlaybackCallbacks

import miniplayer.PodcastMiniPlayerFragment

import topicfeed.TopicFragment

import snackbar.SnackbarCallbacks

import tooltips.FeatureDiscoveryArgs
import tooltips.FeatureDiscoveryKey

/**
 * Activity to manage details of a given tag
 */
class TopicDetailActivity : BaseTopicDetailActivity(), SnackbarCallbacks, PlaybackCallbacks {

    /**
     * Its setup() is called at the start of onCreate, before the layout is set or any view is
     * touched.
     */
    @Inject
    lateinit var asyncSetupCompletable: AppComponent

    @Inject
    lateinit var ssoRepository: SsoRepository

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Last vertical offset reported by the app bar. It is 0 when the bar is fully expanded and
     * negative as it collapses. onTopicKeyScrolled reads it to shift the new-articles button.
     */
    private var scrollOffset: Int = 0
    /**
     * Null until loadTopic delivers. While it is null, onCreateOptionsMenu inflates nothing, so
     * the add/remove item does not exist yet.
     */
    private var topic: Taco? = null
    /**
     * Set either by showTopicFragment or, after recreation, by looking up the saved tag. Because
     * of this, bindTopic never stacks a second fragment over a restored one.
     */
    private var currentFragment: Fragment? = null
    /**
     * Local copy of the topic's added state. It is flipped only by toggleTopicSelected, and it
     * drives both the menu icon and the snackbar wording.
     */
    private var topicAdded: Boolean = false
    /**
     * Must be assigned in onCreate before onStart calls start(). The media browser getters read it
     * too.
     */
    private lateinit var mediaBrowserController: MediaBrowserController
    /**
     * Stays null when podcasts are disabled, so every ?. call on it (show, hide, pause, save
     * state) does nothing.
     */
    private var podcastMiniPlayer: PodcastMiniPlayerFragment? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The menu item tapped while logged out. It is replayed by the SSO listener once login
     * succeeds.
     */
    private var pendingMenuItem: MenuItem? = null
    /**
     * Handle of the delayed feature-discovery task. It is disposed both before rescheduling and in
     * onStop, so the task cannot fire after the activity stops.
     */
    private var refreshTimer: b_2? = null

    private fun isPodcastsEnabled(): Boolean {
        return flavorConfig.isPodcastsEnabled
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Inflated on first access, which is setContentView in onCreate on the main thread. That is
     * why the lazy block skips synchronisation.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TopicDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asyncSetupCompletable.setup().h()
        setContentView(binding.root)

        val intent = intent
        // Missing extras become empty strings, so loadTopic and markTopicViewed always get a
        // non-null key.
        val activityTitle = intent.getStringExtra("activity_title").orEmpty()
        val topicKey = intent.getStringExtra("topic_key").orEmpty()
        ToolbarHelper.setup(binding.tbTopicDetail, this, activityTitle)
        // Must run after setContentView, because it reads views from the inflated binding.
        setupNewArticleButton()
        attachPodcastMiniPlayer()
        mediaBrowserController = createMediaBrowserController()
        mediaBrowserController.initialize()
        loadTopic(topicKey)
        // Marks the topic with false on open. onTopicViewed later marks the same key with true.
        topicRepository.markTopicViewed(topicKey, false)
        supportFragmentManager.g { fragmentManager, fragment ->
            attachSsoListener(fragment)
        }
        // On a fresh launch the opening is tracked only for podcast intents. After recreation the
        // fragment is found again by its tag instead of being rebuilt.
        if (savedInstanceState == null) {
            if (isPodcastIntent(intent)) {
                trackTopicFromIntent()
            }
        } else {
            restoreTopicFragment(topicKey)
        }
        // Schedules the add-topic feature discovery one second out. The topic may still be loading
        // when it fires.
        restartRefreshTimer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true with an empty menu keeps it displayable. bindTopic calls
        // invalidateOptionsMenu, so this runs again once the topic is set.
        if (topic == null) {
            return true
        }
        menuInflater.inflate(R.menu.menu_taco_detail, menu)
        updateAddRemoveIcon(menu.findItem(R.id.action_add_remove_topic))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (isPodcastIntent(intent)) {
            trackTopicFromIntent()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_remove_topic) {
            handleAddRemoveTopic(item)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreMiniPlayer(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMiniPlayerState(outState)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only when the current fragment is a TopicFragment; for the podcast list it is
        // null. SsoFragment gets the same result independently.
        topicFragment?.onActivityResult(requestCode, resultCode, data)
        SsoFragment.handleActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /**
     * Only SsoFragment instances get a listener. A login result replays the pending add/remove
     * with the saved menu item. An error is shown on the window's root view.
     */
    private fun attachSsoListener(fragment: Fragment) {
        if (fragment is SsoFragment) {
            fragment.setSsoEventListener(object : SsoFragment.SsoEventListener {
                override fun onLoggedIn(
                        userInfo: SsoResult<UserInfo>,
                        ssoEventOrigin: SsoEvents.SsoEventOrigin
                ) {
                    handleAddRemoveTopic(pendingMenuItem)
                }

                override fun onError(ssoError: SsoError) {
                    ErrorDisplay.show(
                            ssoError,
                            findViewById<View>(android.R.id.content).rootView,
                            this@TopicDetailActivity)
                }
            })
        }
    }

    private fun restoreMiniPlayer(savedInstanceState: Bundle?) {
        // The key matches the one written in saveMiniPlayerState. A missing key reads as false and
        // leaves the container as it is.
        if (savedInstanceState?.getBoolean("mini_player", false) == true) {
            binding.mcvPodcastsMiniPlayer.visibility = View.VISIBLE
        }
    }

    private fun saveMiniPlayerState(outState: Bundle) {
        outState.putBoolean("mini_player", podcastMiniPlayer?.isVisible ?: false)
    }

    private fun setupNewArticleButton() {
        binding.ablTopicDetail.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> scrollOffset = verticalOffset })
        val newArticleDefaultBottomMargin = resources.getDimensionPixelSize(R.dimen.topic_detail_new_article_button_bottom_margin)
        // The fragment is passed as a lambda so it is read each time it is needed. At this point
        // in onCreate, currentFragment is still null.
        MainMirrorActivity.setupNewArticleButton(binding.btnTopicNewArticles.btnTopicNewArticles, { topicFragment }, newArticleDefaultBottomMargin)
    }

    private fun attachPodcastMiniPlayer() {
        // When disabled, no fragment is created, so podcastMiniPlayer stays null.
        if (!isPodcastsEnabled()) {
            Logger.debug("Podcasts disabled")
            return
        }
        podcastMiniPlayer = PodcastMiniPlayerFragment.newInstance()
        podcastMiniPlayer?.let {
            supportFragmentManager
                    .m()
                    .b(R.id.mcvPodcastsMiniPlayer, it)
                    .i()
        }
    }

    private fun loadTopic(topicKey: String) {
        // recordTopicView runs for the loaded topic before it is bound. Errors are logged and
        // shown as a snackbar, and the subscription is handed to disposeOnActivityStop.
        disposeOnActivityStop(topicRepository.getTopic(topicKey)
                .l { topic -> recordTopicView(topic) }
                .f(schedulerTransformer)
                .G({ taco -> bindTopic(taco) }, { e ->
                    Logger.error(e)
                    showErrorSnackbar(getString(R.string.snackbar_taco_loading_error))
                }))
    }

    private fun bindTopic(taco: Taco) {
        topic = taco
        topicAdded = taco.isAdded
        invalidateOptionsMenu()

        // Skipped when a fragment was already restored or shown, so reloading a topic only
        // refreshes the menu state.
        if (currentFragment == null) {
            showTopicFragment(taco.key, taco.type)
        }
    }

    private fun showTopicFragment(topicKey: String, topicCategory: ItemCategory) {
        // The tag built here, for example "TopicDetailActivity_abc" for key "abc", is the same one
        // restoreTopicFragment looks up after recreation.
        currentFragment = createTopicFragment(topicKey, topicCategory).apply {
            this?.userVisibleHint = true
        }
        currentFragment?.let {
            supportFragmentManager.m()
                    .s(R.id.flTopicDetail, it, createFragmentTag(topicKey))
                    .i()
        }
    }

    override fun showPlaybackControlsAnimated() {
        showPlaybackControls(animated = true)
    }

    private fun showPlaybackControls(animated: Boolean) {
        Logger.debug("showPlaybackControls")
        // Returns early when the player is already visible, so repeated calls do not run the
        // transaction or the slide again.
        if (podcastMiniPlayer?.isVisible == true) return

        podcastMiniPlayer?.let {

            supportFragmentManager.m()
                    .y(it)
                    .j()

            val layoutParams: CoordinatorLayout.LayoutParams = binding.mcvPodcastsMiniPlayer.layoutParams as CoordinatorLayout.LayoutParams

            layoutParams.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.topic_detail_activity_new_article_button_bottom_margin)

            binding.mcvPodcastsMiniPlayer.visibility = View.VISIBLE
            fadeInView(binding.mcvPodcastsMiniPlayer)
            // Non-animated calls leave the container fully opaque. Animated calls reset alpha to 0
            // and pass the container and the mini player height to ViewUtils.slideIn.
            if (animated) {
                binding.mcvPodcastsMiniPlayer.alpha = 0f
                ViewUtils.slideIn(binding.mcvPodcastsMiniPlayer, resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height))
            }
        }
    }

    override fun hidePlaybackControls() {
        Logger.debug("hidePlaybackControls")
        // The container is hidden before the fragment transaction is committed.
        binding.mcvPodcastsMiniPlayer.visibility = View.GONE

        podcastMiniPlayer?.let {
            supportFragmentManager
                    .m()
                    .o(it)
                    .j()
        }
    }

    override fun hidePlaybackControlsAnimated() {
        // Hides the mini player without animation.
        hidePlaybackControls()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        Trackers.gtmDataSyncer().onUserInteraction()
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserController.start()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserController.stop()
        DisposableUtils.dispose(refreshTimer)
    }

    override fun onDestroy() {
        mediaBrowserController.destroy()
        super.onDestroy()
    }

    override fun pausePodcastPlayer() {
        podcastMiniPlayer?.pause()
    }

    private fun fadeInView(view: View?) {
        view?.alpha = 1f
    }

    private fun trackTopicFromIntent() {
        val topicKey = intent.getStringExtra("topic_key")
        Trackers.topicTracker().trackTopicOpened(topicKey)
    }

    private fun recordTopicView(taco: Taco) {
        val gtmDataSyncer = Trackers.gtmDataSyncer()
        gtmDataSyncer.trackTopic(taco.key, taco.name)
    }

    override fun onTopicKeyScrolled(topicKey: String) {
        // Only shifts the button while the bar is collapsed. For example, an offset of -40 gives a
        // translationY of 80; at offset 0 the last translation is kept.
        if (scrollOffset < 0) {
            binding.btnTopicNewArticles.btnTopicNewArticles.translationY = (-scrollOffset * 2).toFloat()
        }
        ViewUtils.show(binding.btnTopicNewArticles.btnTopicNewArticles)
    }

    override fun onTopicKeyHidden(topicKey: String) {
        ViewUtils.hide(binding.btnTopicNewArticles.btnTopicNewArticles)
    }

    /**
     * Uses the loaded topic's key and does nothing before the topic arrives.
     */
    override fun onTopicViewed() {
        topic?.let { topic ->
            topicRepository.markTopicViewed(topic.key, true)
        }
    }

    override fun showSnackbar(message: String) {
        SnackbarUtils.show(binding.clTopicDetail, message)
    }

    override fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
        SnackbarUtils.showWithAction(binding.clTopicDetail, null, message, dismissBtnMessage, undoClickListener)
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarUtils.showError(binding.clTopicDetail, message)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (!isTopicStateUnchanged) {
            setResult(Activity.RESULT_CANCELED)
        }
        // reverse out for normal animation
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    val isTopicStateUnchanged: Boolean
        get() = topic != null && topicAdded != topic!!.isAdded

    /**
     * The menu item's view exists only after the menu has been inflated, which needs a loaded
     * topic. Returns TooltipHelper's result, or false when the view is missing or the activity is
     * finishing; in that case the problem is reported.
     */
    fun showAddRemoveTooltip(): Boolean {
        val actionAddRemoveView = findViewById<View>(R.id.action_add_remove_topic)
        var recursiveRefreshTooltips = false
        if (actionAddRemoveView != null && !isFinishing) {
            recursiveRefreshTooltips = TooltipHelper.show(this, actionAddRemoveView)
        } else {
            Logger.report(AuthorViewException("Could not find menu item view"))
        }
        return recursiveRefreshTooltips
    }

    private fun handleAddRemoveTopic(menuItem: MenuItem?) {
        // When logged in, the selection is saved and the flag toggled, then the snackbar and icon
        // are updated. When logged out, the item is parked and the login UI is shown instead.
        if (ssoRepository.isLoggedIn()) {
            disposeOnActivityStop(
                createTopicObservable()
                    .k(subscribeScheduler)
                    .r { toggleTopicSelected() }
                    .D {
                        finishAddRemoveTopic(menuItem)
                    })
        } else {
            pendingMenuItem = menuItem
            ssoRepository.showLogin(SsoEvents.SsoEventOrigin.Login, supportFragmentManager)
        }
    }

    private fun finishAddRemoveTopic(menuItem: MenuItem?) {
        showTopicAddedSnackbar()
        postMenuIconUpdate(menuItem)
    }

    private fun showTopicAddedSnackbar() {
        // Reads the flag after the toggle. Going from not added to added shows the "added"
        // message, and the reverse shows "removed".
        val message = if (topicAdded) getString(R.string.snackbar_topic_added) else getString(R.string.snackbar_topic_removed)
        showSnackbar(message)
    }

    private fun createTopicObservable(): c_2 {
        // The toggled topicAdded value is read lazily on the io scheduler and then persisted on
        // main, and the shared event is posted only after that. The persisted value is the state
        // after the toggle, which itself runs only when the whole chain completes.
        return c0_2.u { !topicAdded }
                .I(RxSchedulers.io())
                .y(RxSchedulers.main())
                .p { isSelected -> topicRepository.setTopicSelected(topic!!.key, isSelected) }
                .d(createNotifyTopicSelectedCompletable())
    }

    private fun toggleTopicSelected() {
        // Keeps the Taco's own isAdded in step with the local flag.
        topicAdded = !topicAdded
        topic?.isAdded = topicAdded
    }

    // Shows the add-topic feature discovery after a short delay
    private fun restartRefreshTimer() {
        DisposableUtils.dispose(refreshTimer)
        // One second after each restart. Any previous pending run is disposed first.
        refreshTimer = DisposableUtils.schedule({
            showAddTopicFeatureDiscovery()
        }, 1000L, TimeUnit.MILLISECONDS)
    }

    private fun showAddTopicFeatureDiscovery() {
        featureDiscoveryManager.show(
                this, FeatureDiscoveryKey.ADD_TOPIC.id, createAddTopicArgs())
    }

    private fun createAddTopicArgs(): Bundle {
        // topic can still be null here if the load has not finished by the time the timer fires.
        return FeatureDiscoveryArgs.fromTaco(topic)
    }

    private fun postMenuIconUpdate(menuItem: MenuItem?) {
        // Posted to the main looper, so the icon change runs on the main thread after the current
        // work finishes.
        mainHandler.post { updateAddRemoveIcon(menuItem) }
    }

    /**
     * Called both from onCreateOptionsMenu and after a toggle. A null item is ignored.
     */
    fun updateAddRemoveIcon(menuItem: MenuItem?) {
        val resId = if (topicAdded) R.drawable.ic_topic_added else R.drawable.ic_add_topic
        menuItem?.setIcon(resId)
    }

    private fun createNotifyTopicSelectedCompletable(): c_2 {
        // The event is posted each time the completable is subscribed, not when it is created.
        return c_2.u {
            SharedEventBus.bus()
                    .post(SelectedTopicsUpdatedEvent.createFromTopicDetail())
        }
    }

    private fun createTopicFragment(topicKey: String, topicCategory: ItemCategory): Fragment? {
        // Only the PODCAST category gets the podcast list; every other category gets a
        // TopicFragment.
        return if (topicCategory == ItemCategory.KnownCategories.PODCAST) {
            PodcastsListFragment.newInstance(topicKey)
        } else {
            TopicFragment.newInstance(topicKey)
        }
    }

    private fun createMediaBrowserController(): MediaBrowserController {
        // Without podcasts, a no-op controller is used so the lifecycle calls stay unconditional.
        if (isPodcastsEnabled()) {
            return PodcastMediaBrowserController(this)
        }
        return NoopMediaBrowserController()
    }

    private fun restoreTopicFragment(topicKey: String) {
        currentFragment = supportFragmentManager.g0(createFragmentTag(topicKey))
    }

    /**
     * Both getters delegate to the controller, so they need onCreate to have assigned it.
     */
    override fun getMediaBrowser(): MediaBrowserCompat {
        return mediaBrowserController.mediaBrowser
    }

    override fun getOnConnectedObservable(): t_2<Any> {
        return mediaBrowserController.onConnected()
    }

    private fun createFragmentTag(topicKey: String): String {
        return TAG + "_" + topicKey
    }

    override val topicFragment: TopicFragment?
        get() = currentFragment as? TopicFragment

    /**
     * Each access asks RxSchedulers for a new transformer.
     */
    private val schedulerTransformer: h0_2<Taco, Taco>
        get() = RxSchedulers.singleTransformer()

    private val subscribeScheduler: f_2
        get() = RxSchedulers.completableTransformer()

    companion object {
        private val TAG = TopicDetailActivity::class.java.simpleName

        // The extra keys match the ones read in onCreate and trackTopicFromIntent. Null arguments
        // become empty strings there.
        fun createIntent(context: Context, topicKey: String?, activityTitle: String?): Intent {
            return Intent(context, TopicDetailActivity::class.java)
                    .putExtra("topic_key", topicKey)
                    .putExtra("activity_title", activityTitle)
        }

        private fun isPodcastIntent(intent: Intent): Boolean {
            return PodcastIntentMatcher.matches(intent)
        }
    }
}
