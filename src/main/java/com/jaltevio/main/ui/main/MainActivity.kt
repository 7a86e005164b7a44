/*
 * Hosts the app's main screen: a navigation graph driven by a bottom navigation bar, a podcast
 * mini player and a text-to-speech player in their own card containers, snackbars, a loading bar
 * and in-app update prompts. onCreate inflates the layout, picks the bottom navigation tab from
 * the launch extras, starts the update check and media controller, and wires the nav controller to
 * the bar and to the flow navigator before binding MainViewModel. When a Bootstrap effect reaches
 * onSideEffect, the players are created and the rating, review, permission and notice-centre steps
 * run. User events leave through eventRelay. Player visibility is saved to and restored from the
 * instance-state bundle. The lateinit dependencies at the bottom are read from onCreate onward, so
 * they must be assigned before it runs.
 */
package com.jaltevio.main.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.article.ui.ArticleListener
import auth.LoginRepository
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.texttospeech.ui.PlayerFragment as TextToSpeechPlayerFragment
import com.jaltevio.topic.ui.page.TopicFragment
import app.content.repository.AppConfig
import link.navigation.UmpNavigation
import com.arkivanov.mvikotlin.core.view.MviView
import app.podcast.ids.MediaBrowserController as MediaBrowserProvider
import app.binding3.MainBinding
import app.deeplink2.DeepLink
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import layout.ViewLayoutWaiter
import app.navigation3.PlayerEngine
import logging.Logger
import media.MediaIntentChecker
import app.mediaplayer.MediaBrowserController
import app.mediaplayer.PodcastMediaController
import app.miniplayer.MiniPlayerFragment
import app.navigation2.BaseNavigationFragment
import app.navigation2.FlowListener
import app.navigation2.NavActionIds
import app.navigation2.NavFlow
import app.navigation2.NavigationHandler
import app.navigation2.navigateToDeepLink
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import app.util.hasNotificationPermission
import app.podcast.ids.DimenIds
import podcast.PodcastViewIds
import rating.AppRater
import registrar.ActivityRegistrar
import app.resources.ids.StringIds
import app.resources.ids.ViewIds
import app.auth.resources.AuthIds
import app.video.res.ResourceIds
import app.util2.SdkVersion
import shortcuts.ShortcutsManager
import app.topic.ui.TeaserType
import app.idling.TeaserListView
import app.theme.res.AppColorRes
import ui.ext.ThemeColors
import ui.ext.setGone
import ui.ext.setVisible
import app.update.AppUpdater
import app.ui.BottomNavigationViewModel
import app.ui.widgets.ViewAnimator as MiniPlayerAnimator
import app.ui.widgets.SnackbarUtils

/**
 * Other components call back into the activity through these interfaces, for playback connection,
 * flow navigation, shared recycler pools, article audio, consent loading and update progress.
 */
class MainActivity :
    MainActivityBase(),
    MediaBrowserProvider,
    MviView<MainContract.State, MainEvent>,
    FlowListener,
    TeaserListView,
    ArticleListener,
    UmpNavigation.LoadListener,
    AppUpdater.UpdateListener {

    /**
     * Inflated on first access, which is setContentView in onCreate. NONE skips locking, so first
     * access has to happen on one thread.
     */
    private val binding: MainBinding by lazy(LazyThreadSafetyMode.NONE) {
        MainBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until showMiniPlayer runs from the Bootstrap effect or from state restore. Its
     * visibility drives isConnected and the saved player state.
     */
    private var podcastMiniPlayer: MiniPlayerFragment? = null

    /**
     * Filled lazily, either from a fragment the manager kept under
     * TEXT_TO_SPEECH_PLAYER_FRAGMENT_TAG or from a new instance.
     */
    private var textToSpeechPlayer: TextToSpeechPlayerFragment? = null

    /**
     * Assigned in onCreate. Navigation checks such as isPodcastPlayerShowing and
     * onConfigurationChanged throw if they run before that.
     */
    private lateinit var navController: NavController

    /**
     * One pool shared through getRecycledViewPool so teaser lists can reuse views. It is cleared
     * in onDestroy.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    private val appViewModel: BottomNavigationViewModel by viewModels()

    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Gets the nav controller in onCreate, and navigate forwards every accepted flow to it.
     */
    private val flowNavigator = NavigationHandler()

    /**
     * Registered while the activity is being constructed. The Activity Result API rejects
     * registration once the activity is STARTED.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    init {
        // Runs at construction, before onCreate and before any dependency is used.
        ActivityRegistrar.register(this)
    }

    /**
     * A publish subject delivers only to observers subscribed at the moment of dispatch, and
     * earlier events are not replayed.
     */
    private val eventRelay: PublishSubject<MainEvent> = PublishSubject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forces creation of the shared view model
        appViewModel

        setContentView(binding.root)

        // Reads the flags savePlayerState wrote. A null bundle or a missing key yields false, and
        // both flags go to the view model.
        val isMiniPlayerFragmentDisplayed = savedInstanceState?.getBoolean(MINI_PLAYER_FRAGMENT_TAG, false) ?: false
        val isTextToSpeechPlayerFragmentDisplayed =
            savedInstanceState?.getBoolean(TEXT_TO_SPEECH_PLAYER_STATE_KEY, false)
                ?: false

        // Needs the inflated binding, ioContext and configRepository, so it has to come after
        // setContentView.
        setupUi(savedInstanceState)

        // The pool exists before any fragment list can ask for it through getRecycledViewPool.
        setRecycledViewPool(createRecycledViewPool())

        setupUpdates()

        // Paired with start in onStart, stop in onStop and destroy in onDestroy.
        podcastMediaController.create()

        // The plain cast throws if the container is missing or holds something other than a
        // NavHostFragment.
        val frMainNavHost =
            supportFragmentManager.findFragmentById(ViewIds.frMainNavHost) as NavHostFragment
        navController = frMainNavHost.navController

        // Tab taps now navigate the graph. This needs navController, which was assigned just
        // above.
        binding.bottomNavigation.setupWithNavController(navController)

        // Must run before onPostCreate, which can navigate through flowNavigator when handling a
        // shortcut intent.
        flowNavigator.setNavController(navController)

        // Binds this view with the two restored player flags to the Essenty lifecycle of this
        // activity.
        mainViewModel.bind(
            this,
            essentyLifecycle(),
            isMiniPlayerFragmentDisplayed,
            isTextToSpeechPlayerFragmentDisplayed,
        )

        // The callbacks are registered after the nav host exists, so fragment views created from
        // now on update the bottom navigation.
        registerFragmentCallbacks()
        // Each activity has its own consent controller, and My privacy's loadForm needs its
        // showIfNeeded first; the Bootstrap effect comes once per store, not per activity.
        umpNavigatable.showIfNeeded()
    }

    /**
     * A VIEW intent goes to the link dispatcher and a media intent opens the podcast flow. Any
     * other intent only changes the selected tab, so an intent carrying ".podcasts" = true selects
     * podcastFlow. A tracking event is added only for shortcut intents.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        when {
            intent.action == Intent.ACTION_VIEW -> linkDispatcherDelegate.launch(this, intent)
            MediaIntentChecker.isMediaIntent(intent) -> handleMediaIntent(intent)
            else -> {
                val extras = intent.extras
                val menuId = flowIdFromExtras(extras)

                binding.bottomNavigation.selectedItemId = menuId

                if (isFlowIntent(intent)) {
                    openFlowForMenuItem(menuId)
                }
            }
        }
    }

    /**
     * The launch intent is handled here because navController and flowNavigator are set up by the
     * end of onCreate. A shortcut intent is treated as a topic request.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        when {
            intent.action == Intent.ACTION_VIEW -> linkDispatcherDelegate.launch(this, intent)
            isFlowIntent(intent) -> handleTopicIntent(intent)
        }
    }

    /**
     * Does nothing until showMiniPlayer has created the fragment.
     */
    override fun connect() {
        Logger.log("onMiniPlayerFragmentConnected: ")
        podcastMiniPlayer?.onControllerConnected()
    }

    override fun disconnect() {
        // Shows the mini player with the slide-in animation. showPlaybackControls returns early if
        // the player is already visible.
        showPlaybackControls(animate = true)
    }

    /**
     * Connection is read from the mini player's visibility, and is false while no player exists.
     */
    override fun isConnected(): Boolean = podcastMiniPlayer?.isVisible ?: false

    override fun navigate(flow: NavFlow) {
        // Flow requests are dropped while the podcast player destination is current, so the player
        // is not navigated away from.
        if (isPodcastPlayerShowing()) return
        flowNavigator.navigate(flow)
    }

    override val activity: Activity
        get() = this

    override fun onStart() {
        super.onStart()
        podcastMediaController.start()
    }

    override fun onStop() {
        super.onStop()
        podcastMediaController.stop()
    }

    override fun onImmediateUpdateDenied() {
        Logger.log("#onImmediateUpdateCancelled")
        // A refused immediate update closes the activity and removes its task.
        this.finishAndRemoveTask()
    }

    override fun getRecycledViewPool(): RecyclerView.RecycledViewPool? = recycledViewPool

    /**
     * All four snackbar helpers show inside contentLayout, anchored to the bottom navigation so
     * the message sits above the bar.
     */
    override fun showMessage(message: String) {
        SnackbarUtils.showAnchored(
            binding.contentLayout,
            binding.bottomNavigation,
            message,
        )
    }

    override fun showInfo(message: String) {
        SnackbarUtils.showError(
            binding.contentLayout,
            binding.bottomNavigation,
            message,
        )
    }

    override fun showActionSnackbar(
        message: String,
        btnMessage: String,
        onBtnClicked: View.OnClickListener?,
    ) {
        SnackbarUtils.showWithAction(
            binding.contentLayout,
            binding.bottomNavigation,
            message,
            btnMessage,
            onBtnClicked,
        )
    }

    override fun showWithUndo(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener,
    ) {
        SnackbarUtils.showWithDismiss(
            binding.contentLayout,
            binding.bottomNavigation,
            message,
            dismissBtnMessage,
            undoClickListener,
        )
    }

    override fun onLoadStart() {
        binding.progressBar.setVisible()
    }

    override fun onLoadFinish() {
        binding.progressBar.setGone()
    }

    /**
     * Result codes go to the update manager first, then to the article event bus for login
     * dialogs.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("#onActivityResult reqCode=$requestCode, result=$resultCode")

        reachAppUpdateManager.onActivityResult(requestCode, resultCode)

        // The send runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it completes.
        lifecycleScope.launch {
            ArticleEventBus.send(ArticleEvent.LoginDialogActivityResult(requestCode, resultCode, data))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The update listener is removed before the manager is destroyed, so no update callback
        // reaches this destroyed activity.
        releaseUpdateManager()

        podcastMediaController.destroy()

        // Teaser lists that ask after this point get null instead of the old pool.
        setRecycledViewPool(null)
    }

    override fun onReadyToInstall() {
        Logger.log("#onDownloadCompleted")

        val message = getString(StringIds.snackbar_download_completed_message)
        val btnMessage = getString(StringIds.snackbar_download_completed_btn)

        // The snackbar's button finishes installing the downloaded update.
        showActionSnackbar(
            message,
            btnMessage,
            View.OnClickListener { reachAppUpdateManager.completeUpdate() },
        )
    }

    override fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long) {
        Logger.log("#onProgressUpdate: %s out of %s.", bytesDownloaded, totalBytesToDownload)
    }

    override fun onFlexibleUpdateDenied() {
        Logger.log("#onFlexibleUpdateCancelled")
    }

    /**
     * Apart from the two video player destinations, the activity is rebuilt on each configuration
     * change it receives. Those two keep running through the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isPlayerFragmentId(navController.currentDestination?.id)) {
            recreate()
        }
    }

    /**
     * Asks for the notification permission when it has not been granted yet.
     */
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun requestNotificationPermission() {
        // The permission dialog is launched only when the permission is not yet granted. Callers:
        // the bootstrap (when shouldNotificationsRequested) and My Account's notifications switch.
        if (!hasNotificationPermission()) {
            // The result arrives at onPermissionResult.
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @Suppress("UnusedParameter")
    private fun onPermissionResult(isGranted: Boolean) {
    }

    /**
     * Resolves the player in this order: the field, then a fragment found under the tag, then a
     * new one. On a first call with neither, setTextToSpeechVisible(true) creates and attaches it,
     * and through its nested call back here with an empty id and title shows it without animation.
     * Control then returns here, where the real article is shown and played.
     */
    @SuppressLint("CommitTransaction")
    private fun showTextToSpeechPlayer(
        animate: Boolean,
        articleId: String,
        articleTitle: String,
    ) {
        val tag = TEXT_TO_SPEECH_PLAYER_FRAGMENT_TAG
        val oldTextToSpeechPlayer =
            supportFragmentManager.findFragmentByTag(tag)
        if (textToSpeechPlayer == null && oldTextToSpeechPlayer == null) {
            setTextToSpeechVisible(true)
        } else if (textToSpeechPlayer == null) {
            // Reuses the fragment the manager kept across recreation. The cast throws if another
            // type holds the tag.
            textToSpeechPlayer = oldTextToSpeechPlayer as TextToSpeechPlayerFragment
        }

        textToSpeechPlayer?.let {
            // Show the player with animation
            supportFragmentManager
                .beginTransaction()
                .show(it)
                .commitAllowingStateLoss()
            binding.textToSpeechPlayer.cardView.isVisible = true

            showView(binding.textToSpeechPlayer.cardView)

            if (animate) {
                // Starts transparent so that animateIn can fade and slide the card in from the
                // mini player height.
                binding.textToSpeechPlayer.cardView.alpha = 0f

                val height =
                    resources.getDimensionPixelSize(DimenIds.podcast_mini_player_height)

                // Animate it
                MiniPlayerAnimator.animateIn(binding.textToSpeechPlayer.cardView, height)
            }
            // Playback starts only after the fragment and its card are shown.
            it.playTrack(articleId, articleTitle)
        }
    }

    /**
     * replace puts the fragment under its tag, so the container holds one tagged player. When
     * displayed, the card is made visible and shown without animation. When not displayed, the
     * fragment is hidden.
     */
    private fun setTextToSpeechVisible(isTextToSpeechPlayerDisplayed: Boolean) {
        val tag = TEXT_TO_SPEECH_PLAYER_FRAGMENT_TAG

        val oldTextToSpeechPlayer = supportFragmentManager.findFragmentByTag(tag)
        if (textToSpeechPlayer == null && oldTextToSpeechPlayer == null) {
            textToSpeechPlayer = TextToSpeechPlayerFragment.create()
        } else if (textToSpeechPlayer == null) {
            textToSpeechPlayer = oldTextToSpeechPlayer as TextToSpeechPlayerFragment
        }

        textToSpeechPlayer?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(ViewIds.mcvTextToSpeechPlayer, it, tag)
                .apply {
                    if (isTextToSpeechPlayerDisplayed) {
                        binding.textToSpeechPlayer.cardView.isVisible = true
                        showTextToSpeechPlayer(animate = false, articleId = "", articleTitle = "")
                    } else {
                        hide(it)
                    }
                }
                .apply {
                    // Below STARTED the built transaction is not committed, so the replace and
                    // hide do not take effect on that call.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        commitAllowingStateLoss()
                    }
                }
        }
    }

    override fun onArticleClicked(articleId: String, articleTitle: String) {
        showTextToSpeechPlayer(animate = true, articleId = articleId, articleTitle = articleTitle)
    }

    /**
     * Hides the card and the fragment without removing it, then stops playback. A later article
     * click can reuse the same fragment.
     */
    @SuppressLint("CommitTransaction")
    override fun onClose() {
        binding.textToSpeechPlayer.cardView.isVisible = false

        textToSpeechPlayer?.let {
            supportFragmentManager
                .beginTransaction()
                .hide(it)
                .commitAllowingStateLoss()
            it.stopPlayback()
        }
    }

    /**
     * Throws if the controller has no media browser at the time of the call.
     */
    override fun getMediaBrowser(): MediaBrowserCompat = podcastMediaController.mediaBrowser!!

    override fun onConnected(): Flow<Any> = podcastMediaController.onConnected()

    @IdRes
    private fun flowIdFromExtras(extras: Bundle?): Int {
        return extras
            ?.let { b ->
                when {
                    b.getBoolean(".home_feed") -> NavActionIds.homeFeedFlow
                    b.getBoolean(".my_news") -> NavActionIds.myNewsFlow
                    b.getBoolean(".edit") -> NavActionIds.editFlow
                    b.getBoolean(".premium") -> NavActionIds.premiumFlow
                    b.getBoolean(".podcasts") -> NavActionIds.podcastFlow
                    else -> NavActionIds.homeFeedFlow
                }
            } ?: NavActionIds.homeFeedFlow
    }

    private fun handleTopicIntent(intent: Intent) {
        // Without a topicKey the intent is left unchanged and nothing opens. A missing title
        // becomes an empty string.
        val topicKey = intent.getStringExtra("topicKey") ?: return
        val topicName = intent.getStringExtra("activityTitle").orEmpty()

        navigate(
            NavFlow.SingleTopicFlow(
                topicKey,
                topicName,
            ),
        )

        // Replacing the intent means later reads of intent in this activity see no action or
        // extras.
        activity.intent = Intent()
    }

    /**
     * A null intent or a missing extra gives a null description, which is still passed into the
     * podcast flow together with the current connection state.
     */
    private fun handleMediaIntent(intent: Intent?) {
        if (isPodcastPlayerShowing()) return
        val paramName = "mediaDescription"
        val mediaDescription: MediaDescriptionCompat? =
            if (SdkVersion.isSdkAtLeast(33)) {
                intent?.getParcelableExtra(
                    paramName,
                    MediaDescriptionCompat::class.java,
                )
            } else {
                // Currently the compiler cannot see that Android version is checked
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra(paramName)
            }
        val flow = NavFlow.SinglePodcastFlow(
            false,
            isConnected(),
            mediaDescription,
            "",
            0,
            "",
            false,
        )
        navigate(flow)
    }

    /**
     * Checks the current destination rather than a fragment. This lets isPersistentFragment keep
     * the bar unchanged for any fragment created while an auth screen is current.
     */
    private fun isAuthScreen(): Boolean {
        return navController.currentDestination?.id in listOf(
            ViewIds.authContainerFragment,
            AuthIds.emailVerificationFragment,
        )
    }

    @SuppressLint("CommitTransaction")
    private fun showPlaybackControls(animate: Boolean) {
        Logger.log("showPlaybackControls")
        // Avoid showing playback controls if player visible
        if (podcastMiniPlayer?.isVisible == true) return

        podcastMiniPlayer?.let {
            // Show the player with animation
            supportFragmentManager
                .beginTransaction()
                .show(it)
                .commitAllowingStateLoss()
            binding.miniPlayer.cardView.isVisible = true

            showView(binding.miniPlayer.cardView)

            if (animate) {
                binding.miniPlayer.cardView.alpha = 0f

                val height =
                    resources.getDimensionPixelSize(DimenIds.podcast_mini_player_height)

                // Animate it
                MiniPlayerAnimator.animateIn(binding.miniPlayer.cardView, height)
            }
        }
    }

    /**
     * Hides the card and the fragment but keeps the fragment attached, so showPlaybackControls can
     * show it again.
     */
    @SuppressLint("CommitTransaction")
    override fun release() {
        Logger.log("hidePlaybackControls")
        binding.miniPlayer.cardView.isVisible = false

        podcastMiniPlayer?.let {
            supportFragmentManager
                .beginTransaction()
                .hide(it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Brings the card back to full opacity, since the animated path sets alpha to 0 before
     * animating.
     */
    private fun showView(view: View?) {
        view?.apply { alpha = 1F }
    }

    /**
     * Shortcut intents are the ones treated as flow intents.
     */
    private fun isFlowIntent(intent: Intent) = ShortcutsManager.isShortcutIntent(intent)

    /**
     * Only the home and edit tabs have their own events. myNews, premium and podcasts are all
     * tracked as HOME_FEED_OPENED.
     */
    private fun openFlowForMenuItem(@IdRes menuItemId: Int) {
        val shortcut = when (menuItemId) {
            NavActionIds.homeFeedFlow -> MainContract.ShortcutEvent.HOME_FEED_OPENED
            NavActionIds.editFlow -> MainContract.ShortcutEvent.EDIT_OPENED
            else -> MainContract.ShortcutEvent.HOME_FEED_OPENED
        }
        dispatch(MainEvent.TrackShortcuts(shortcut))
    }

    @SuppressLint("CheckResult")
    private fun setupUi(savedInstanceState: Bundle?) {
        // Layout preparation runs on ioContext, away from the main thread.
        lifecycleScope.launch(ioContext) {
            ViewLayoutWaiter.prepare(binding.root.rootView)
        }

        setupBottomNavigation(savedInstanceState)
    }

    private fun setupUpdates() {
        // The update check starts before the listener is set.
        reachAppUpdateManager.checkForUpdate()
        // Activity can listen to callbacks
        reachAppUpdateManager.setListener(this)
    }

    private fun releaseUpdateManager() {
        reachAppUpdateManager.setListener(null)
        reachAppUpdateManager.destroy()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Each key, touch or trackball interaction sends one event to the view model.
        dispatch(MainEvent.OnUserInteraction)
    }

    private fun createRecycledViewPool(): RecyclerView.RecycledViewPool {
        return RecyclerView.RecycledViewPool().apply {
            // Limits are keyed by TeaserType ordinal, so they apply only to adapters that use
            // ordinals as their view types.
            for ((type, maxViews) in TeaserType.getRecycledViewPools()) {
                this.setMaxRecycledViews(type.ordinal, maxViews)
            }
        }
    }

    private fun setupBottomNavigation(savedInstanceState: Bundle?) {
        val surfaceColor = ThemeColors.resolveColor(this, AppColorRes.colorPrimaryContainer)
        binding.bottomNavigation.setBackgroundColor(surfaceColor)

        // On a fresh start the tab comes from the launch extras. After recreation the saved
        // navigation state keeps the tab.
        if (savedInstanceState == null) {
            val extras = intent.extras
            val flowIdFromExtras = flowIdFromExtras(extras)
            binding.bottomNavigation.selectedItemId = flowIdFromExtras
            if (isFlowIntent(intent)) {
                openFlowForMenuItem(flowIdFromExtras)
            }
        }

        val menu = binding.bottomNavigation.menu
        // The podcast item is shown only when isTrackingEnabled, and the premium item only when
        // isReadingMode. Both values are read once per activity creation.
        for (index in 0 until menu.size()) {
            val menuItem = binding.bottomNavigation.menu.getItem(index)
            if (menuItem?.itemId == NavActionIds.podcastFlow) {
                binding.bottomNavigation.menu.getItem(index)
                    ?.isVisible = configRepository.isTrackingEnabled
                // The podcast item cannot also be the premium item, so the premium check is
                // skipped for it.
                continue
            }

            if (binding.bottomNavigation.menu.getItem(index)?.itemId == NavActionIds.premiumFlow) {
                binding.bottomNavigation.menu.getItem(index)
                    ?.isVisible = configRepository.isReadingMode
            }
        }
    }

    /**
     * Called from onRestoreInstanceState, which runs after onStart, so the lifecycle is STARTED
     * and the player transactions commit.
     */
    private fun restorePlayers(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val isMiniPlayerDisplayed = savedInstanceState.getBoolean(MINI_PLAYER_FRAGMENT_TAG, false)
            showMiniPlayer(isMiniPlayerDisplayed)
            if (isMiniPlayerDisplayed) {
                binding.miniPlayer.cardView.isVisible = true
            }
        }

        if (savedInstanceState?.getBoolean(TEXT_TO_SPEECH_PLAYER_STATE_KEY, false) == true) {
            setTextToSpeechVisible(true)
            binding.textToSpeechPlayer.cardView.isVisible = true
        }
    }

    /**
     * Each call adds a new fragment instance to the container without a tag.
     */
    private fun showMiniPlayer(isMiniPlayerDisplayed: Boolean) {
        val miniPlayer = MiniPlayerFragment.newInstance()
        podcastMiniPlayer = miniPlayer

        miniPlayer?.let { miniPlayerFragment ->
            supportFragmentManager
                .beginTransaction()
                .also { fragmentTransaction ->
                    fragmentTransaction.add(
                        ViewIds.mcvPodcastsMiniPlayer,
                        miniPlayerFragment,
                    )

                    // When displayed, release hides the card. showPlaybackControls then sees the
                    // new fragment, not yet added, as not visible, passes its early return, and
                    // shows the card at full opacity.
                    if (!isMiniPlayerDisplayed) {
                        fragmentTransaction.hide(miniPlayerFragment)
                    } else {
                        binding.miniPlayer.cardView.isVisible = true
                        release()
                        showPlaybackControls(false)
                    }
                }
                .apply {
                    // Below STARTED the add transaction is not committed.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        commitAllowingStateLoss()
                    }
                }
        }
    }

    fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        this.recycledViewPool = recycledViewPool
    }

    private fun savePlayerState(outState: Bundle) {
        // Writes the keys that onCreate and restorePlayers read back. A missing player is saved as
        // false.
        outState.putBoolean(MINI_PLAYER_FRAGMENT_TAG, podcastMiniPlayer?.isVisible == true)
        outState.putBoolean(
            TEXT_TO_SPEECH_PLAYER_STATE_KEY,
            textToSpeechPlayer?.isVisible == true,
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restorePlayers(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savePlayerState(outState)
    }

    fun dispatch(event: MainEvent) {
        // Delivered synchronously to each observer currently subscribed through events.
        eventRelay.onNext(event)
    }

    /**
     * The returned Disposable ends that observer's subscription.
     */
    override fun events(observer: Observer<MainEvent>): Disposable = eventRelay.subscribe(observer)

    override fun render(model: MainContract.State) {
    }

    fun onSideEffect(sideEffect: MainContract.Effect) {
        // Bootstrap is the one effect acted on here, and every other effect is ignored.
        when (sideEffect) {
            is MainContract.Effect.Bootstrap -> applyBootstrap(
                isTextToSpeechPlayerDisplayed = sideEffect.isTextToSpeechPlayerDisplayed,
                shouldNotificationsRequested = sideEffect.shouldNotificationsRequested,
                isMiniPlayerDisplayed = sideEffect.isMiniPlayerDisplayed,
                isNetworkAvailable = sideEffect.isNetworkAvailable,
            )
            else -> Unit
        }
    }

    private fun applyBootstrap(
        isMiniPlayerDisplayed: Boolean,
        isTextToSpeechPlayerDisplayed: Boolean,
        isNetworkAvailable: Boolean,
        shouldNotificationsRequested: Boolean,
    ) {
        Logger.log(
            "bootstrap: $isMiniPlayerDisplayed $isTextToSpeechPlayerDisplayed $isNetworkAvailable $shouldNotificationsRequested",
        )

        // The mini player is created only when the controller is a PodcastMediaController.
        if (podcastMediaController is PodcastMediaController) {
            showMiniPlayer(isMiniPlayerDisplayed = isMiniPlayerDisplayed)
        }

        setTextToSpeechVisible(isTextToSpeechPlayerDisplayed = isTextToSpeechPlayerDisplayed)

        showRateDialog()
        showRateDialog()
        // The review request needs network access, while the rate dialog does not check for it.
        if (isNetworkAvailable) {
            requestAppReview()
        }
        if (shouldNotificationsRequested) {
            requestNotificationPermission()
        }

        showSsoNoticeCentreIfNeeded()
    }

    private fun isPodcastPlayerShowing(): Boolean {
        // A null destination counts as not showing.
        return navController.currentDestination?.id == PodcastViewIds.podcastPlayerFragment
    }

    private fun isPlayerFragmentId(fragmentId: Int?): Boolean {
        // A null id is not in the list, so it returns false.
        return fragmentId in listOf(ViewIds.jwPlayerFragment, ResourceIds.youtubeFragment)
    }

    private fun isFlowFragment(fragment: Fragment) = fragment is BaseNavigationFragment

    /**
     * Fragments matched here leave the bottom navigation as it is when their view is created.
     */
    private fun isPersistentFragment(fragment: Fragment): Boolean = fragment is TopicFragment || fragment is NavHostFragment ||
        fragment is DialogFragment || fragment is MiniPlayerFragment || fragment is TextToSpeechPlayerFragment ||
        isAuthScreen()

    private fun registerFragmentCallbacks() {
        // Shows the bottom navigation on flow fragments and hides it on other non-persistent ones
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // Fires for child fragments as well, because the callbacks were registered as
                // recursive.
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    fragment: Fragment,
                    v: View,
                    savedInstanceState: Bundle?,
                ) {
                    val scene = binding.root
                    // The visibility change below is animated with a slide from the bottom, with
                    // the nav host and bnvMain excluded from the slide.
                    TransitionManager.beginDelayedTransition(
                        scene,
                        Slide(Gravity.BOTTOM)
                            .excludeTarget(ViewIds.frMainNavHost, true)
                            .excludeTarget(ViewIds.bnvMain, true),
                    )
                    // The flow check comes first, so a navigation fragment shows the bar even if
                    // it also matches a persistent type.
                    when {
                        isFlowFragment(fragment) -> {
                            binding.bottomNavigation.setVisible()
                        }
                        isPersistentFragment(fragment) -> Unit
                        else -> binding.bottomNavigation.setGone()
                    }
                }
            },
            true,
        )
    }

    private fun showRateDialog() {
        // The app label is put into the title and message templates before both are passed to
        // AppRater with its launch, install-day and reminder settings.
        val appName = getString(applicationInfo.labelRes)
        val dialogTitle = String.format(
            resources.getString(StringIds.rate_title),
            appName,
        )
        val dialogMessage = String.format(
            resources.getString(StringIds.rate_message),
            appName,
        )
        AppRater.with(this)
            .setLaunchTimes(-1)
            .setInstallDays(30)
            .setRemindInterval(3)
            .setShowLaterButton(false)
            .setTitle(dialogTitle)
            .setMessage(dialogMessage)
            .show()
    }

    private fun requestAppReview() {
        AppRater.requestReview(this)
    }

    private fun showSsoNoticeCentreIfNeeded() {
        // Runs in lifecycleScope and is cancelled with the activity.
        lifecycleScope.launch {
            // Without a queued notice nothing happens. Otherwise the session is prepared before
            // the deep link is opened, in that order.
            val userId = loginRepository.currentUserId() ?: return@launch
            loginRepository.resetSession()
            navController.navigateToDeepLink(
                DeepLink.NoticeCentreLink(
                    userId,
                ),
            )
        }
    }

    /**
     * These dependencies are assigned from outside this class. Reading any of them before
     * assignment throws.
     */
    lateinit var linkDispatcherDelegate: PlayerEngine

    lateinit var umpNavigatable: UmpNavigation

    /**
     * Read in onCreate, onActivityResult, the update callbacks and onDestroy.
     */
    lateinit var reachAppUpdateManager: AppUpdater

    lateinit var podcastMediaController: MediaBrowserController

    lateinit var loginRepository: LoginRepository

    /**
     * Read by setupBottomNavigation during onCreate.
     */
    lateinit var configRepository: AppConfig

    /**
     * Used by setupUi during onCreate.
     */
    lateinit var ioContext: CoroutineDispatcher

    companion object {
        /**
         * Used as a bundle key only. The mini player fragment itself is added without a tag.
         */
        private const val MINI_PLAYER_FRAGMENT_TAG = "miniPlayer"
        private const val TEXT_TO_SPEECH_PLAYER_STATE_KEY = "textToSpeechPlayer"
        /**
         * The fragment tag differs from the bundle key used for the same player's saved
         * visibility.
         */
        private const val TEXT_TO_SPEECH_PLAYER_FRAGMENT_TAG = "TextToSpeechPlayerFragment"
    }
}
